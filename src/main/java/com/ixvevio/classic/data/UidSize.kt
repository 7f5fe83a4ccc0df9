package com.ixvevio.classic.data

/** A uid and its cached size. */
data class UidSize(val uid: String, val size: Int)
