/*
 * Rebuilds a compose draft from a queued outbox message by parsing its raw MIME bytes twice, once
 * for the raw header map and once into a structured message, then publishing the result to the
 * view model's draft state.
 */
package com.ixvevio.classic.ui.screens

import com.ixvevio.classic.mail.MimeParser
import com.ixvevio.classic.outbox.OutboxItem

/** Re-open a queued outbox message in compose from its raw MIME bytes.
 *  A parse failure is reported through the error state. */
internal suspend fun restoreCompose(vm: MailboxViewModel, bytes: ByteArray, item: OutboxItem) {
    try {
    // Threading headers are looked up by lowercase name; a missing header gives null.
    val headers = MimeParser.parse(bytes).headers
    val mail = MimeParser.parseMessage(bytes, true, item.createdMs, bytes.size)
    // Bcc, sender and draft identity come from the outbox item, not the parsed MIME; recipients
    // without an email are dropped.
    vm._draftToCompose.value = DraftToCompose(
        prefill = ComposePrefill(
            to = mail.to.mapNotNull { it.email },
            cc = mail.cc.mapNotNull { it.email },
            bcc = item.bcc,
            subject = mail.subject ?: "",
            body = mail.textBody ?: "",
            attachments = mail.attachments.map {
                ComposeAttachment(it.filename, it.mimeType, it.size, it.bytes)
            },
            inReplyTo = headers["in-reply-to"],
            references = headers["references"],
            defaultFromEmail = item.from,
        ),
        draftKey = item.draftKey,
        uid = item.draftUid,
    )
    } catch (e: Exception) {
        // On any failure, the draft state is left unchanged.
        vm._error.value = "Could not restore the message: ${e.message}"
    }
}
