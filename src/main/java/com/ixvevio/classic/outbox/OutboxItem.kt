package com.ixvevio.classic.outbox

/**
 * A new item starts PENDING with no attempts or error, and files into "Drafts" and "Sent" unless
 * other folders are given.
 */
data class OutboxItem(
    val id: String,
    val account: String,
    val from: String,
    val recipients: List<String>,
    val bcc: List<String> = emptyList(),
    val subject: String,
    val toSummary: String,
    val createdMs: Long,
    val sendAtMs: Long,
    val state: OutboxState = OutboxState.PENDING,
    val attempts: Int = 0,
    val lastError: String? = null,
    val draftsFolder: String = "Drafts",
    val sentFolder: String = "Sent",
    // Provider UID of the server-side draft this item came from; null when there is none.
    val draftUid: String? = null,
    // Draft-store key the queued body is kept under; null when there is none.
    val draftKey: String? = null,
    // Stored byte length of the item. 0 = unknown.
    val sizeBytes: Long = 0L,
)
