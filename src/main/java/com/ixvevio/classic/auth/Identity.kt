package com.ixvevio.classic.auth

/** A sending identity: address, display name and signature. */
data class Identity(val email: String, val name: String, val signature: String)
