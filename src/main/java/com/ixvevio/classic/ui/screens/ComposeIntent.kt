package com.ixvevio.classic.ui.screens

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import com.ixvevio.classic.MailToCompose

/**
 * Reads the intents that open compose: mailto: links (SENDTO, VIEW, the launcher shortcut) and
 * shares from other apps (SEND, SEND_MULTIPLE).
 */
object ComposeIntent {

    /** True for a mailto: SENDTO/VIEW intent or a SEND/SEND_MULTIPLE share. */
    fun isComposeIntent(intent: Intent): Boolean = when (intent.action) {
        Intent.ACTION_SENDTO, Intent.ACTION_VIEW -> intent.data?.scheme.equals("mailto", ignoreCase = true)
        Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE -> true
        else -> false
    }

    /**
     * The compose request the intent carries: recipients, subject and body from the mailto: URI
     * (RFC 6068) and the standard extras, shared streams read as attachments. Reads content, so
     * call it off the main thread. Null for any other intent.
     */
    fun parse(context: Context, intent: Intent): MailToCompose? {
        if (!isComposeIntent(intent)) return null
        val to = mutableListOf<String>()
        val cc = mutableListOf<String>()
        val bcc = mutableListOf<String>()
        var subject: String? = null
        var body: String? = null

        intent.data?.takeIf { it.scheme.equals("mailto", ignoreCase = true) }?.let { uri ->
            // The scheme-specific part keeps its %-escapes so that '&', '=' and ',' inside values
            // survive the split.
            val rest = uri.encodedSchemeSpecificPart.orEmpty()
            addresses(rest.substringBefore('?')).let(to::addAll)
            if ('?' in rest) {
                for (pair in rest.substringAfter('?').split('&')) {
                    val key = pair.substringBefore('=').lowercase()
                    val value = pair.substringAfter('=', "")
                    when (key) {
                        "to" -> to += addresses(value)
                        "cc" -> cc += addresses(value)
                        "bcc" -> bcc += addresses(value)
                        "subject" -> subject = Uri.decode(value)
                        "body" -> body = Uri.decode(value)
                    }
                }
            }
        }

        intent.getStringArrayExtra(Intent.EXTRA_EMAIL)?.let { to += it }
        intent.getStringArrayExtra(Intent.EXTRA_CC)?.let { cc += it }
        intent.getStringArrayExtra(Intent.EXTRA_BCC)?.let { bcc += it }
        intent.getStringExtra(Intent.EXTRA_SUBJECT)?.let { if (subject == null) subject = it }
        intent.getCharSequenceExtra(Intent.EXTRA_TEXT)?.toString()?.let { if (body == null) body = it }

        val streams = when (intent.action) {
            Intent.ACTION_SEND -> listOfNotNull(stream(intent))
            Intent.ACTION_SEND_MULTIPLE -> streams(intent)
            else -> emptyList()
        }
        val attachments = streams.mapNotNull { read(context, it) }

        return MailToCompose(
            ComposePrefill(
                to = to.distinct(),
                cc = cc.distinct(),
                subject = subject.orEmpty(),
                body = body.orEmpty(),
                attachments = attachments,
                bcc = bcc.distinct(),
            ),
        )
    }

    private fun addresses(encoded: String): List<String> =
        encoded.split(',').map { Uri.decode(it).trim() }.filter { it.isNotEmpty() }

    @Suppress("DEPRECATION")
    private fun stream(intent: Intent): Uri? = intent.getParcelableExtra(Intent.EXTRA_STREAM)

    @Suppress("DEPRECATION")
    private fun streams(intent: Intent): List<Uri> =
        intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM).orEmpty()

    /** One shared stream as an attachment; null when it can't be read. */
    private fun read(context: Context, uri: Uri): ComposeAttachment? = if (!shareable(uri)) null else try {
        val resolver = context.contentResolver
        val name = resolver.query(uri, null, null, null, null)?.use { c ->
            if (c.moveToFirst()) {
                c.getColumnIndex(OpenableColumns.DISPLAY_NAME).takeIf { it >= 0 }?.let { c.getString(it) }
            } else null
        }?.takeIf { it.isNotBlank() } ?: uri.lastPathSegment?.substringAfterLast('/') ?: "attachment"
        resolver.openInputStream(uri)?.use { it.readBytes() }?.let { bytes ->
            ComposeAttachment(name, resolver.getType(uri), bytes.size, bytes)
        }
    } catch (_: Exception) {
        null
    }

    /**
     * Only content: URIs; a file: path could name this app's private files. The app's own
     * provider stays readable, since the reader shares attachments through it.
     */
    private fun shareable(uri: Uri): Boolean = ContentResolver.SCHEME_CONTENT.equals(uri.scheme, ignoreCase = true)
}
