/*
 * Holds one mail to send: sender, recipient lists (cc and bcc default to empty), subject, a
 * required text body, and an optional HTML body, attachments and header values.
 */
package com.ixvevio.classic.mail

data class OutgoingMessage(
    val fromEmail: String,
    val fromName: String?,
    val to: List<String>,
    val cc: List<String> = emptyList(),
    val bcc: List<String> = emptyList(),
    val subject: String,
    val textBody: String,
    val htmlBody: String? = null,
    val attachments: List<OutgoingAttachment> = emptyList(),
    val inReplyTo: String? = null,
    val references: String? = null,
    val messageId: String? = null,
    val draftKey: String? = null,
)
