package com.ixvevio.classic.mail

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

object MimeBuilder {
    @Volatile
    var base64: (ByteArray) -> String = { data -> Base64.encodeToString(data, Base64.NO_WRAP) }

    /**
     * Without an '@' the whole address is taken as the domain; a blank result falls back to a
     * fixed domain so the Message-ID stays well formed.
     */
    private fun domainOf(email: String): String = email.substringAfterLast('@', email).let { if (it.isBlank()) "sample.example" else it }

    private fun singleLine(value: String): String = value.replace("\r", " ").replace("\n", " ").trim()

    private fun isAscii(bytes: ByteArray): Boolean = bytes.all { b ->
        val byte = b.toInt()
        // Bytes are signed, so every byte of a multibyte UTF-8 sequence is negative here and fails
        // the check.
        byte in 0x20..0x7e || byte == 9 || byte == 13 || byte == 10
    }

    /** Formats an address header value; a non-ASCII display name is RFC 2047 encoded. */
    fun encodeAddressHeader(name: String?, email: String): String {
        val address = email.replace("\r", "").replace("\n", "").trim()
        val displayName = name?.replace("\r", " ")?.replace("\n", " ")?.trim()
        // With no display name the bare address is written, without angle brackets.
        if (displayName.isNullOrEmpty()) return address
        val encoded = encodeHeaderValue(displayName)
        return "${if (encoded == displayName) quoteDisplayName(displayName) else encoded} <$address>"
    }

    /** Wrap a display name in quotes when it carries RFC 5322 specials or
     *  starts with the encoded-word marker '='. */
    private fun quoteDisplayName(name: String): String {
        val needsQuoting = name.any { ch -> ch == '(' || ch == ')' || ch == ',' || ch == ':' || ch == ';' || ch == '<' || ch == '>' || ch == '@' || ch == '[' || ch == ']' || ch == '\\' || ch == '"' } || name.startsWith("=")
        return if (!needsQuoting) name else "\"" + name.replace("\\", "\\\\").replace("\"", "\\\"") + "\""
    }

    private fun plainToHtml(text: String): String = "<html><body style=\"white-space:pre-wrap\">" +
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\r\n", "\n").replace("\r", "\n").replace("\n", "<br>\r\n") +
        "</body></html>"

    private fun base64Wrapped(data: ByteArray): String {
        val encoded = base64.invoke(data)
        return buildString(encoded.length + encoded.length / 76 + 4) {
            var i = 0
            while (i < encoded.length) {
                // RFC 2045 caps Base64 lines at 76 chars. For example, 100 bytes give 136 chars,
                // written as lines of 76 and 60, each ending in CRLF. Empty data yields an empty
                // string.
                val end = (i + 76).coerceAtMost(encoded.length)
                append(encoded, i, end)
                append("\r\n")
                i = end
            }
        }
    }

    private fun encodeBody(bytes: ByteArray, sevenBit: Boolean): String = if (sevenBit) {
        // A 7bit body is sent as text, so bare CR and LF are normalized to CRLF.
        String(bytes, Charsets.UTF_8).replace("\r\n", "\n").replace("\r", "\n").replace("\n", "\r\n")
    } else {
        base64Wrapped(bytes)
    }

    /**
     * RFC 2047 "B" encoded-words for header values (Subject), up to 45 bytes of
     * UTF-8 (whole characters) per word. ASCII-only text is sent verbatim.
     */
    fun encodeHeaderValue(value: String): String {
        val text = value.replace("\r", " ").replace("\n", " ").trim()
        if (text.isEmpty()) return ""
        val bytes = text.toByteArray(Charsets.UTF_8)
        if (isAscii(bytes)) return text
        return buildString {
            var off = 0
            while (off < bytes.size) {
                // 45 bytes encode to 60 Base64 chars; with the 12 marker chars each word is 72
                // chars, under the 75-char encoded-word limit.
                var end = (off + 45).coerceAtMost(bytes.size)
                // Each word holds whole characters: never end before a UTF-8 continuation byte.
                while (end < bytes.size && end > off + 1 && (bytes[end].toInt() and 0xC0) == 0x80) end--
                append("=?UTF-8?B?").append(base64.invoke(bytes.copyOfRange(off, end))).append("?=")
                off = end
            }
        }
    }

    /** ASCII name → quoted name= param; non-ASCII → RFC 2231 name*= (UTF-8). */
    private fun nameParam(fileName: String): String {
        val name = fileName.replace("\r", "").replace("\n", "").trim()
        val bytes = name.toByteArray(Charsets.UTF_8)
        if (isAscii(bytes)) {
            return "name=\"" + name.replace("\\", "\\\\").replace("\"", "\\\"") + "\""
        }
        val encoded = buildString {
            // Every byte is percent-encoded, ASCII included; "é" becomes %C3%A9.
            bytes.forEach { append('%').append("%02X".format(it.toInt() and 0xff)) }
        }
        return "name*=UTF-8''$encoded"
    }

    /** Serializes [msg] as a MIME message with CRLF line endings. */
    fun build(msg: OutgoingMessage): ByteArray {
        val out = ByteArrayOutputStream()
        fun w(s: String) = out.write(s.toByteArray(Charsets.UTF_8))

        // Random boundaries keep body text from matching a delimiter line.
        val boundary = "----sample-alt-${UUID.randomUUID()}"
        val mixedBoundary = "----sample-mixed-${UUID.randomUUID()}"
        val hasAttachments = msg.attachments.isNotEmpty()

        w("From: ${encodeAddressHeader(msg.fromName, msg.fromEmail)}\r\n")
        if (msg.to.isNotEmpty()) w("To: ${encodeAddressList(msg.to)}\r\n")
        if (msg.cc.isNotEmpty()) w("Cc: ${encodeAddressList(msg.cc)}\r\n")
        w("Subject: ${encodeHeaderValue(msg.subject)}\r\n")
        w("Date: ${rfc822Date()}\r\n")
        w("Message-ID: <${msg.messageId ?: UUID.randomUUID()}@${domainOf(msg.fromEmail)}>\r\n")
        w("MIME-Version: 1.0\r\n")
        w("User-Agent: Sample Mail Android\r\n")
        /* Draft identity header, when the message has a draft key. */
        msg.draftKey?.let { w("X-Sample-Draft-Key: ${singleLine(it.toString())}\r\n") }
        /* Reply threading: In-Reply-To names the parent, References the chain. */
        msg.inReplyTo?.let { w("In-Reply-To: ${singleLine(it.toString())}\r\n") }
        msg.references?.let { w("References: ${singleLine(it.toString())}\r\n") }
        // With attachments the alternative part is nested as the first part of multipart/mixed.
        if (hasAttachments) {
            w("Content-Type: multipart/mixed; boundary=\"$mixedBoundary\"\r\n\r\n")
            w("--$mixedBoundary\r\n")
        }

        w("Content-Type: multipart/alternative; boundary=\"$boundary\"\r\n\r\n")

        val textBytes = msg.textBody.toByteArray(Charsets.UTF_8)
        val textIs7bit = isAscii(textBytes)
        w("--$boundary\r\n")
        w("Content-Type: text/plain; charset=UTF-8\r\n")
        w("Content-Transfer-Encoding: ${if (textIs7bit) "7bit" else "base64"}\r\n\r\n")
        w(encodeBody(textBytes, textIs7bit))
        w("\r\n")

        // Without an HTML body, the HTML part is built by escaping the plain text.
        val htmlBytes = (msg.htmlBody ?: plainToHtml(msg.textBody)).toByteArray(Charsets.UTF_8)
        val htmlIs7bit = isAscii(htmlBytes)
        w("--$boundary\r\n")
        w("Content-Type: text/html; charset=UTF-8\r\n")
        w("Content-Transfer-Encoding: ${if (htmlIs7bit) "7bit" else "base64"}\r\n\r\n")
        w(encodeBody(htmlBytes, htmlIs7bit))
        w("\r\n")

        // The alternative part must be closed before the mixed attachment parts start.
        w("--$boundary--\r\n")

        if (hasAttachments) {
            for (a in msg.attachments) {
                w("--$mixedBoundary\r\n")
                w("Content-Type: ${a.mimeType?.let { singleLine(it) } ?: "application/octet-stream"}; ${nameParam(a.fileName)}\r\n")
                w("Content-Disposition: attachment; ${nameParam(a.fileName).replaceFirst("name", "filename")}\r\n")
                w("Content-Transfer-Encoding: base64\r\n\r\n")
                w(base64Wrapped(a.data))
                w("\r\n")
            }
            w("--$mixedBoundary--\r\n")
        }
        return out.toByteArray()
    }

    /**
     * Strip a trailing signature block from a plain-text body for re-editing in
     * the composer. Applies only when the end-trimmed body ends with [signature]
     * and the text before it has a last line starting with `--` that holds only
     * dashes and whitespace; the body is then cut before that line. Otherwise
     * the body is returned unchanged.
     */
    fun stripTrailingSignature(body: String, signature: String): String {
        val trimmed = body.trimEnd()
        if (!trimmed.endsWith(signature)) return body
        val region = trimmed.dropLast(signature.length).trimEnd()
        val sigStart = ("\n" + region).lastIndexOf("\n--")
        if (sigStart < 0) return body
        val marker = region.substring(sigStart).trim()
        if (marker.all { it == '-' || it.isWhitespace() }) {
            // sigStart indexes region, which is a prefix of body, so it is valid in body too.
            return body.substring(0, sigStart).trimEnd()
        }
        return body
    }

    /** Append the sender signature as a trailing text block. No-op when blank;
     *  idempotent when the body already ends with the signature. */
    fun appendSignature(body: String, signature: String): String {
        if (signature.isBlank()) return body
        val block = "\n\n-- \n$signature"
        // An empty body gets the block without its leading blank line.
        if (body.isEmpty()) return block.trimStart('\n')
        if (body.endsWith(block)) return body
        return "${body.trimEnd('\n')}$block"
    }

    private fun encodeAddressList(addresses: List<String>): String =
        addresses.map { a -> a.replace("\r", "").replace("\n", "").trim() }
            .filter { it.isNotEmpty() }
            .joinToString(", ")

    private fun rfc822Date(): String =
        SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US).format(Date())
}
