package com.ixvevio.classic.ui.screens

/**
 * Fields a compose entry starts with: reply, forward, reopened draft, restored outbox item,
 * contact tap or an outside intent. [defaultFromEmail] picks the From identity when set;
 * [inReplyTo] and [references] carry the threading headers into the sent message.
 */
data class ComposePrefill(
    val to: List<String> = emptyList(),
    val cc: List<String> = emptyList(),
    val subject: String = "",
    val body: String = "",
    val attachments: List<ComposeAttachment> = emptyList(),
    val inReplyTo: String? = null,
    val references: String? = null,
    val defaultFromEmail: String? = null,
    val bcc: List<String> = emptyList(),
)

/** An attachment held in memory while composing; [sizeBytes] is the length of [bytes]. */
data class ComposeAttachment(
    val fileName: String,
    val mimeType: String?,
    val sizeBytes: Int,
    val bytes: ByteArray,
)

/**
 * What the compose screen is opened with: the prefill, the draft it continues (key and server
 * uid, null for a new message) and the entry token that makes each opening apply once.
 */
data class ComposeArgs(
    val prefill: ComposePrefill,
    val draftKey: String?,
    val draftUid: String?,
    val token: String?,
)

/**
 * A recipient suggestion: email address and display name (null or blank when unknown), as the
 * contacts repository and the mailbox view model list them.
 */
typealias Contact = Pair<String, String?>
