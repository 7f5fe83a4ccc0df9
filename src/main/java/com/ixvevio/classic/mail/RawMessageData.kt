package com.ixvevio.classic.mail

/** Raw message bytes together with the seen flag, internal date and size. */
data class RawMessageData(
    val bytes: ByteArray,
    val seen: Boolean,
    val internalDateMs: Long,
    val size: Int,
)
