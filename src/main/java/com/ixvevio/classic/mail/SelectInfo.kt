package com.ixvevio.classic.mail

/** Mailbox state reported by a SELECT: message count, next UID and UID validity. */
data class SelectInfo(
    val exists: Int,
    val uidNext: Long,
    val uidValidity: Long,
)
