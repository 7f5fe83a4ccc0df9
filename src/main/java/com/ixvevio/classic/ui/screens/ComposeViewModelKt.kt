package com.ixvevio.classic.ui.screens

import com.ixvevio.classic.auth.Identity
import com.ixvevio.classic.mail.MimeParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// ─── Reply / Forward helpers ────────────────────────────────────────────────────

/** Builds reply / reply-all prefill, excluding the user's own addresses from recipients. */
fun buildReplyPrefill(
    message: MimeParser.ParsedMessage,
    replyAll: Boolean,
    identities: List<Identity>,
): ComposePrefill {
    val myEmails = identities.map { it.email.lowercase() }.toSet()
    val to = mutableListOf<String>()
    val cc = mutableListOf<String>()
    fun add(target: MutableList<String>, email: String?, skipSelf: Boolean) {
        if (email == null) return
        val e = email.trim()
        if (e.isEmpty()) return
        if (skipSelf && e.lowercase() in myEmails) return // own address never loops into To/Cc noise
        // Duplicates are checked case-insensitively across both lists, so an address already in To
        // is never repeated in Cc.
        if (to.any { it.equals(e, true) } || cc.any { it.equals(e, true) }) return
        target.add(e)
    }
    // A plain reply keeps From even when it is one of our own addresses, so replying to a sent
    // message still goes somewhere.
    add(to, message.from?.email, skipSelf = replyAll)
    if (replyAll) {
        for (r in message.to) add(to, r.email, skipSelf = true)
        for (r in message.cc) add(cc, r.email, skipSelf = true)
        if (to.isEmpty()) add(to, message.from?.email, skipSelf = false) // edge: only recipients were me
    }
    val subject = withPrefix(message.subject, "Re:")
    val body = plainBodyOf(message)
    val quoted = quoteLines(body ?: "")
    val dateStr = formatReplyDate(message.dateMs)
    val who = message.from?.displayName ?: "Unknown sender"
    val prefillBody = "\n\nOn $dateStr, $who wrote:\n$quoted"

    // Reply from the identity the original was delivered to, matched on Delivered-To only;
    // if it isn't one of our identities, no sender is locked.
    val dt = message.deliveredTo?.lowercase()
    val lockedFrom = if (dt != null) identities.firstOrNull { it.email.lowercase() == dt }?.email else null
    // Previous References plus this Message-ID, space-joined; null when both are absent.
    val refs = listOfNotNull(message.references, message.messageId).joinToString(" ").ifBlank { null }

    return ComposePrefill(
        to = to,
        cc = cc,
        subject = subject,
        body = prefillBody,
        inReplyTo = message.messageId,
        references = refs,
        defaultFromEmail = lockedFrom,
    )
}

fun formatAddress(a: MimeParser.MailAddress): String {
    val name = a.name?.trim().orEmpty()
    val email = a.email?.trim().orEmpty()
    return when {
        // Examples: name "Ann", email "a@x" gives "Ann <a@x>"; no email gives just the name,
        // possibly empty.
        email.isEmpty() -> name
        name.isEmpty() || name.equals(email, true) -> email
        else -> "$name <$email>"
    }
}

/** Crude HTML→text for quoting (no library): strips markup, turns block breaks into newlines, decodes common entities. */
fun htmlToQuoteText(html: String): String {
    // Script, style and head blocks are removed with their content before the generic tag strip,
    // which would otherwise leave their text behind; \1 makes the closing tag match the opening
    // one.
    var s = html
        .replace(Regex("(?is)<(script|style|head)[^>]*>.*?</\\1>"), "")
        .replace(Regex("(?i)<br\\s*/?>"), "\n")
        .replace(Regex("(?i)</(p|div|tr|li|h[1-6]|blockquote)>"), "\n")
        .replace(Regex("<[^>]+>"), "")
    // &amp; is decoded last so "&amp;lt;" becomes the literal "&lt;" rather than "<".
    s = s.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
        .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&")
    // Runs of three or more newlines collapse to a single blank line.
    return s.lines().joinToString("\n") { it.trimEnd() }.replace(Regex("\n{3,}"), "\n\n").trim()
}

/** Forward: quote the original message as a block; attachments carried over. */
fun buildForwardPrefill(message: MimeParser.ParsedMessage): ComposePrefill {
    val sb = StringBuilder()
    sb.append("\n\n---------- Forwarded message ---------\n")
    sb.append("From: ").append(message.from?.let(::formatAddress) ?: "").append('\n')
    sb.append("Date: ").append(formatReplyDate(message.dateMs)).append('\n')
    sb.append("Subject: ").append(message.subject ?: "").append('\n')
    if (message.to.isNotEmpty()) sb.append("To: ").append(message.to.joinToString(", ") { formatAddress(it) }).append('\n')
    if (message.cc.isNotEmpty()) sb.append("Cc: ").append(message.cc.joinToString(", ") { formatAddress(it) }).append('\n')
    sb.append('\n')
    sb.append(plainBodyOf(message) ?: "")
    return ComposePrefill(
        subject = withPrefix(message.subject, "Fwd:"),
        body = sb.toString(),
        attachments = message.attachments.map {
            ComposeAttachment(fileName = it.filename, mimeType = it.mimeType, sizeBytes = it.size, bytes = it.bytes)
        },
    )
}

fun withPrefix(subject: String?, prefix: String): String {
    val s = subject?.trim().orEmpty()
    // Examples: ("RE: hi", "Re:") stays "RE: hi"; ("Fw: x", "Fwd:") stays unchanged; (null,
    // "Fwd:") gives "Fwd:".
    val already = if (prefix.startsWith("Re", ignoreCase = true)) Regex("^re\\s*:", RegexOption.IGNORE_CASE)
    else Regex("^fwd?\\s*:", RegexOption.IGNORE_CASE)
    return if (already.containsMatchIn(s)) s else "$prefix $s".trimEnd()
}

/** HTML-only messages quote their text body instead of dropping the original entirely. */
fun plainBodyOf(message: MimeParser.ParsedMessage): String? =
    message.textBody?.takeIf { it.isNotBlank() }
        ?: message.htmlBody?.let(::htmlToQuoteText)?.takeIf { it.isNotBlank() }

/**
 * A new formatter is built per call because SimpleDateFormat isn't thread-safe; Locale.US pins the
 * English day and month names.
 */
private fun formatReplyDate(dateMs: Long): String =
    SimpleDateFormat("EEE, MMM d, yyyy 'at' h:mm a", Locale.US).format(Date(dateMs))

/** Plain reply/forward quoting: prefix every non-blank line with "> "; blank lines stay as they are. */
private fun quoteLines(text: String): String =
    text.replace("\r\n", "\n").replace('\r', '\n').split('\n').joinToString("\n") { line ->
        if (line.isNotBlank()) "> $line" else line
    }
