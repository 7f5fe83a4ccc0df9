package com.ixvevio.classic.mail

/** The cached flag and label state of one message row, sent to an incremental sync. */
data class CachedRowState(
    val uid: String,
    val threadId: String,
    val seen: Boolean,
    val flagged: Boolean,
    val deleted: Boolean,
    val labelIds: List<Int>,
)
