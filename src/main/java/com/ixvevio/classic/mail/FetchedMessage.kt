package com.ixvevio.classic.mail

/**
 * A message row as fetched from the server. [threadId] defaults to [uid].
 */
data class FetchedMessage(
    val uid: String,
    val threadId: String = uid,
    val fromName: String?,
    val fromEmail: String?,
    val subject: String?,
    val snippet: String? = null,
    val dateEpochMs: Long,
    val seen: Boolean,
    val size: Int,
    // `To` header.
    val toList: String? = null,
    // Starred (`\Flagged`).
    val flagged: Boolean = false,
    // Message-Id header; null when not known.
    val messageId: String? = null,
    // IMAP trash (\Deleted).
    val deleted: Boolean = false,
    val hasAttachment: Boolean = false,
    val labelIds: List<Int> = emptyList(),
)
