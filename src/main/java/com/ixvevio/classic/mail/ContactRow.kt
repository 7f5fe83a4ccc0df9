package com.ixvevio.classic.mail

/** A sender row: address, display name and [n], its weight in the contact ranking. */
data class ContactRow(val email: String, val name: String?, val n: Int)
