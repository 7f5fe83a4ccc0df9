package com.ixvevio.classic.mail

/** Flags the server reports for one message UID. */
data class ServerUidFlags(
    val uid: String,
    val seen: Boolean,
    val flagged: Boolean,
    val deleted: Boolean,
    val labelIds: List<Int> = emptyList(),
)
