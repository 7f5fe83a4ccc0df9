/*
 * Turns a raw message into a tree of MIME parts, then pulls out the fields an inbox view needs.
 * parse splits the header block from the body, parseHeaders unfolds and decodes the headers, and
 * parsePart recurses through splitMultipart for multipart parts that carry a boundary.
 * parseMessage reads addresses, subject and date from the root headers only, then walks the tree
 * three times to collect bodies, attachments and content-id images. Header words and filenames go
 * through RFC 2047 and RFC 2231 decoding. The only state is the compiled regex and the date
 * formats, built once and reused by every call.
 */
package com.ixvevio.classic.mail

import java.io.ByteArrayOutputStream
import java.net.URLDecoder
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Locale

object MimeParser {

    /**
     * One node of the tree; rawBody stays in its transfer encoding until decodedBytes or
     * decodedText is called, and children is empty unless the part is multipart with a boundary.
     */
    data class MimePart(
        val headers: Map<String, String>,
        val contentType: String,
        val charset: String,
        val transferEncoding: String,
        val disposition: String?,
        val filename: String?,
        val contentId: String?,
        val rawBody: ByteArray,
        val children: List<MimePart>
    ) {
        /**
         * The case-sensitive prefix checks work because parseContentType lowercases the type.
         */
        val isMultipart: Boolean get() = contentType.startsWith("multipart/")
        val isImage: Boolean get() = contentType.startsWith("image/")
        val isHtml: Boolean get() = contentType.equals("text/html", ignoreCase = true)
        val isText: Boolean get() = contentType.startsWith("text/")

        /**
         * The MIME Base64 decoder skips line breaks in the body; if decoding throws, the raw bytes
         * come back unchanged. Values such as 7bit, 8bit, binary or an empty string also pass the
         * bytes through.
         */
        fun decodedBytes(): ByteArray {
            return when (transferEncoding.lowercase(Locale.US)) {
                "base64" -> try { java.util.Base64.getMimeDecoder().decode(rawBody) } catch (_: Exception) { rawBody }
                "quoted-printable" -> decodeQuotedPrintable(rawBody)
                else -> rawBody
            }
        }

        /**
         * Common charset aliases are mapped directly; an unknown or illegal charset name falls
         * back to UTF-8 instead of failing.
         */
        fun decodedText(): String? {
            val bytes = decodedBytes()
            val cs = when (charset.lowercase(Locale.US)) {
                "utf-8", "utf8" -> Charsets.UTF_8
                "iso-8859-1", "latin1" -> Charsets.ISO_8859_1
                "us-ascii", "ascii" -> Charsets.US_ASCII
                else -> runCatching { Charset.forName(charset) }.getOrNull() ?: Charsets.UTF_8
            }
            // The ISO-8859-1 retry and the null result are reached only if building the string
            // throws.
            return try { String(bytes, cs) } catch (_: Exception) { try { String(bytes, Charsets.ISO_8859_1) } catch (_: Exception) { null } }
        }
    }

    /**
     * Entry point for a whole message; the top-level headers become the root part's headers.
     */
    fun parse(raw: ByteArray): MimePart {
        val (headerBytes, bodyBytes) = splitHeaderBody(raw)
        return parsePart(headerBytes, bodyBytes)
    }

    private fun parsePart(headerBytes: ByteArray, body: ByteArray): MimePart {
        // ISO-8859-1 maps each byte to exactly one char, so no header byte is lost before encoded
        // words are decoded.
        val headers = parseHeaders(String(headerBytes, Charsets.ISO_8859_1))
        val ct = parseContentType(headers["content-type"])
        val cte = (headers["content-transfer-encoding"] ?: "").trim().lowercase(Locale.US)
        val disp = parseDisposition(headers["content-disposition"])
        val cid = headers["content-id"]?.trim()?.removeSurrounding("<", ">")

        // A multipart type without a boundary parameter becomes a leaf with no children.
        val children = if (ct.type.startsWith("multipart/") && ct.boundary != null) {
            splitMultipart(body, ct.boundary).map { parsePart(it.first, it.second) }
        } else emptyList()

        return MimePart(
            headers = headers,
            contentType = ct.type,
            charset = ct.charset,
            transferEncoding = cte,
            disposition = disp.disposition,
            filename = disp.filename ?: ct.name,
            contentId = cid,
            rawBody = body,
            children = children
        )
    }

    /**
     * Splits at the first blank line, written as CRLF CRLF or LF LF. For "A: b\r\n\r\nbody" the
     * match is at i = 4, giving header "A: b" and body "body". With no blank line the whole input
     * is treated as body with empty headers, so the part later defaults to text/plain.
     */
    private fun splitHeaderBody(raw: ByteArray): Pair<ByteArray, ByteArray> {
        val len = raw.size
        var i = 0
        while (i < len - 3) {
            if (raw[i].toInt() == 13 && raw[i + 1].toInt() == 10 &&
                raw[i + 2].toInt() == 13 && raw[i + 3].toInt() == 10
            ) {
                return raw.copyOfRange(0, i) to raw.copyOfRange(i + 4, len)
            }
            if (raw[i].toInt() == 10 && raw[i + 1].toInt() == 10) {
                return raw.copyOfRange(0, i) to raw.copyOfRange(i + 2, len)
            }
            i++
        }
        return ByteArray(0) to raw
    }

    /**
     * A delimiter counts only at the start of a line. Text before the first delimiter is dropped
     * because start is still -1, and each part is emitted only when a later delimiter is seen, so
     * nothing after the last delimiter is returned. For "--b\r\nH: v\r\n\r\nx\r\n--b--" the single
     * part is "H: v\r\n\r\nx", split into header "H: v" and body "x".
     */
    private fun splitMultipart(body: ByteArray, boundary: String): List<Pair<ByteArray, ByteArray>> {
        val marker = ("--$boundary").toByteArray(Charsets.US_ASCII)
        val result = mutableListOf<Pair<ByteArray, ByteArray>>()
        var start = -1
        var i = 0
        val len = body.size
        while (i <= len - marker.size) {
            val atLineStart = i == 0 || body[i - 1].toInt() == 10
            if (atLineStart && matchesAt(body, marker, i)) {
                var pos = i + marker.size
                // A trailing "--" marks the closing delimiter, which ends the scan after its
                // preceding part is stored.
                val finalPart = pos + 1 < len && body[pos].toInt() == '-'.code && body[pos + 1].toInt() == '-'.code
                if (finalPart) pos += 2
                // Skips the line break after the delimiter so the next part starts on its first
                // header line.
                if (pos < len && body[pos].toInt() == 13) pos++
                if (pos < len && body[pos].toInt() == 10) pos++
                if (start >= 0) {
                    // The line break before a boundary belongs to the boundary, not to the part
                    var end = i
                    if (end >= 2 && body[end - 2].toInt() == 13 && body[end - 1].toInt() == 10) end -= 2
                    else if (end >= 1 && body[end - 1].toInt() == 10) end -= 1
                    result.add(splitHeaderBody(body.copyOfRange(start, end)))
                }
                if (finalPart) break
                start = pos
                // Resumes scanning after the delimiter line, so the same delimiter cannot match
                // twice.
                i = pos
            } else i++
        }
        return result
    }

    /**
     * The caller's loop bound keeps at + marker.size within body, so no index check is needed
     * here.
     */
    private fun matchesAt(body: ByteArray, marker: ByteArray, at: Int): Boolean {
        for (j in marker.indices) if (body[at + j] != marker[j]) return false
        return true
    }

    data class Ct(val type: String, val charset: String, val boundary: String?, val name: String?)

    private fun parseContentType(header: String?): Ct {
        /**
         * A missing Content-Type means text/plain in UTF-8; a header with no charset parameter
         * also gets UTF-8.
         */
        if (header == null) return Ct("text/plain", "utf-8", null, null)
        val parts = header.split(';').map { it.trim() }
        val type = parts[0].lowercase(Locale.US)
        var charset = "utf-8"
        var boundary: String? = null
        var name: String? = null
        /**
         * Parameters without '=' are skipped; if both name and name* appear, whichever comes later
         * wins.
         */
        for (p in parts.drop(1)) {
            val eq = p.indexOf('=')
            if (eq < 0) continue
            val k = p.substring(0, eq).trim().lowercase(Locale.US)
            val v = p.substring(eq + 1).trim().removeSurrounding("\"")
            when (k) {
                "charset" -> charset = v.lowercase(Locale.US)
                "boundary" -> boundary = v
                "name" -> name = decodeHeaderValue(v)
                "name*" -> name = decodeRfc2231(v)
            }
        }
        return Ct(type, charset, boundary, name)
    }

    data class Disp(val disposition: String?, val filename: String?)

    /**
     * The disposition token is lowercased, which lets the collectors compare it with "attachment"
     * directly.
     */
    private fun parseDisposition(header: String?): Disp {
        if (header == null) return Disp(null, null)
        val parts = header.split(';').map { it.trim() }
        val disposition = parts[0].lowercase(Locale.US)
        var filename: String? = null
        for (p in parts.drop(1)) {
            val eq = p.indexOf('=')
            if (eq < 0) continue
            val k = p.substring(0, eq).trim().lowercase(Locale.US)
            val v = p.substring(eq + 1).trim().removeSurrounding("\"")
            when (k) {
                "filename" -> filename = decodeHeaderValue(v)
                "filename*" -> filename = decodeRfc2231(v)
            }
        }
        return Disp(disposition, filename)
    }

    /**
     * Header names are lowercased, and a repeated header keeps only its last value because later
     * flushes overwrite the map entry. Continuation lines are joined with one space, and lines
     * with no colon, or a colon at position 0, are ignored. Each value is decoded for encoded
     * words when it is flushed.
     */
    private fun parseHeaders(text: String): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        var current: String? = null
        val sb = StringBuilder()
        fun flush() {
            current?.let { map[it] = decodeHeaderValue(sb.toString().trim()) }
            current = null
            sb.setLength(0)
        }
        for (line in text.split("\r\n", "\n")) {
            if (line.isEmpty()) {
                flush()
                continue
            }
            // After an empty line current is null, so indented lines that follow are dropped.
            if (line.startsWith(" ") || line.startsWith("\t")) {
                // Folded continuation of the previous header
                if (current != null) { sb.append(' ').append(line.trim()) }
            } else {
                val c = line.indexOf(':')
                if (c > 0) {
                    flush()
                    current = line.substring(0, c).trim().lowercase(Locale.US)
                    sb.append(line.substring(c + 1).trim())
                }
            }
        }
        flush()
        return map
    }

    /**
     * Matches one encoded word: charset, B or Q, and a payload with no '?' or whitespace.
     */
    private val RFC2047 = Regex("""=\?([^?\s]+)\?([BbQq])\?([^?\s]*)\?=""")

    /**
     * Each encoded word is replaced by its decoded text; if decoding throws, the bare payload
     * without the =?...?= wrapper is used instead. For "=?utf-8?Q?Caf=C3=A9?=" the Q bytes are C3
     * A9 after "Caf", which decode as UTF-8 to "Café". Whitespace between adjacent encoded words
     * is kept.
     */
    fun decodeHeaderValue(input: String): String {
        var result = input
        for (match in RFC2047.findAll(input)) {
            val charset = match.groupValues[1]
            val encoding = match.groupValues[2].uppercase(Locale.US)
            var data = match.groupValues[3]
            if (encoding == "B") {
                try {
                    data = String(Base64.getDecoder().decode(data), safeCharset(charset))
                } catch (_: Exception) {}
            } else if (encoding == "Q") {
                try {
                    data = String(decodeQBytes(data), safeCharset(charset))
                } catch (_: Exception) {}
            }
            result = result.replace(match.value, data)
        }
        return result
    }

    /**
     * Expects charset'language'percent-data, with a blank charset meaning UTF-8:
     * "utf-8''a%20b.txt" gives "a b.txt". URLDecoder also turns '+' into a space. Input without
     * two apostrophes, or with an unsupported charset, falls back to RFC 2047 decoding.
     */
    private fun decodeRfc2231(v: String): String {
        val m = Regex("""^([^']*)'[^']*'(.*)$""").find(v) ?: return decodeHeaderValue(v)
        val charset = m.groupValues[1].ifBlank { "utf-8" }
        val data = m.groupValues[2]
        return try {
            URLDecoder.decode(data, charset)
        } catch (_: Exception) {
            decodeHeaderValue(v)
        }
    }

    private fun decodeQBytes(data: String): ByteArray {
        val out = ByteArrayOutputStream(data.length)
        var i = 0
        while (i < data.length) {
            val c = data[i]
            when {
                // An '=' not followed by two hex digits is written as a literal '='.
                c == '=' && i + 2 < data.length -> {
                    val hex = data.substring(i + 1, i + 3)
                    val v = hex.toIntOrNull(16)
                    if (v != null) { out.write(v); i += 3 } else { out.write('='.code); i++ }
                }
                // In the Q encoding an underscore stands for a space.
                c == '_' -> { out.write(' '.code); i++ }
                else -> { out.write(data[i].code); i++ }
            }
        }
        return out.toByteArray()
    }

    /**
     * Any failure to resolve the name, including an illegal name, yields UTF-8.
     */
    private fun safeCharset(name: String): Charset = try { Charset.forName(name) } catch (_: Throwable) { Charsets.UTF_8 }

    /**
     * Removes soft line breaks ("=\r\n" or "=\n") and turns "=XX" into one byte; an '=' without
     * valid hex after it is kept as is. For "caf=C3=A9=\r\n" the output is the bytes of "caf"
     * followed by C3 A9.
     */
    fun decodeQuotedPrintable(data: ByteArray): ByteArray {
        val out = ByteArrayOutputStream(data.size)
        var i = 0
        while (i < data.size) {
            val b = data[i]
            if (b.toInt() == '='.code) {
                // Soft line break
                if (i + 1 < data.size && data[i + 1].toInt() == 13 && i + 2 < data.size && data[i + 2].toInt() == 10) {
                    i += 3
                    continue
                }
                // A soft break in a body normalised to bare LF
                if (i + 1 < data.size && data[i + 1].toInt() == 10) { i += 2; continue }
                if (i + 2 < data.size) {
                    val hex = String(data, i + 1, 2, Charsets.US_ASCII)
                    val v = hex.toIntOrNull(16)
                    if (v != null) { out.write(v); i += 3; continue }
                }
            }
            out.write(b.toInt())
            i++
        }
        return out.toByteArray()
    }

    data class MailAddress(val name: String?, val email: String?) {
        /**
         * Falls back from name to email to a fixed label, so the result is never empty.
         */
        val displayName: String get() = when {
            !name.isNullOrBlank() -> name
            !email.isNullOrBlank() -> email
            else -> "Unknown sender"
        }
    }

    fun parseAddresses(header: String?): List<MailAddress> {
        if (header.isNullOrBlank()) return emptyList()
        val out = mutableListOf<MailAddress>()
        val cur = StringBuilder()
        var inAngle = false
        var inQuote = false
        // Quotes only track state; angle brackets stay for parseOneAddress. Commas inside either do
        // not separate addresses
        for (ch in header) {
            when {
                ch == '"' && !inAngle -> { inQuote = !inQuote }
                ch == '<' && !inQuote -> { inAngle = true; cur.append(ch) }
                ch == '>' && !inQuote -> { inAngle = false; cur.append(ch) }
                ch == ',' && !inQuote && !inAngle -> {
                    cur.toString().trim().takeIf { it.isNotEmpty() }?.let(::parseOneAddress)?.let(out::add)
                    cur.setLength(0)
                }
                else -> cur.append(ch)
            }
        }
        cur.toString().trim().takeIf { it.isNotEmpty() }?.let(::parseOneAddress)?.let(out::add)
        return out
    }

    private fun parseOneAddress(s: String): MailAddress? {
        val angle = Regex("""<([^<>\s]+)>""").find(s)
        val email = angle?.groupValues?.get(1)
            ?: Regex("""([^\s<>"(),;:]+@[^\s<>"(),;:]+)""").find(s)?.groupValues?.get(1)
            ?: return null
        // indexOf finds the email because it was matched inside s; at index 0 the name part is
        // empty.
        val namePart = angle?.let { s.substring(0, it.range.first) } ?: s.substring(0, s.indexOf(email).let { if (it > 0) it else 0 })
        val name = namePart.trim().removeSurrounding("\"").removeSurrounding("(", ")")
            .takeUnless { it.isBlank() || it.contains('@') }
        return MailAddress(name?.let { decodeHeaderValue(it) }, email)
    }

    /**
     * Tried in order: with seconds, without seconds, and without a weekday.
     */
    private val RFC822_DATE = listOf(
        SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US),
        SimpleDateFormat("EEE, d MMM yyyy HH:mm Z", Locale.US),
        SimpleDateFormat("d MMM yyyy HH:mm:ss Z", Locale.US)
    )

    /**
     * The first format that parses wins and returns epoch milliseconds. DateFormat.parse reads
     * from the start and may leave trailing text unread, so a suffix such as "(UTC)" does not
     * cause a failure.
     */
    fun parseDate(s: String?): Long? {
        if (s.isNullOrBlank()) return null
        for (fmt in RFC822_DATE) {
            try { return fmt.parse(s.trim())?.time } catch (_: Exception) {}
        }
        return null
    }

    /**
     * size is the decoded byte count, as set in collectAttachments.
     */
    data class MessageAttachment(
        val filename: String,
        val mimeType: String,
        val size: Int,
        val bytes: ByteArray
    )

    data class InlineImage(
        val bytes: ByteArray,
        val mimeType: String
    )

    data class ParsedMessage(
        val from: MailAddress?,
        val to: List<MailAddress>,
        val cc: List<MailAddress>,
        val deliveredTo: String?,
        val subject: String?,
        val dateMs: Long,
        val seen: Boolean,
        val textBody: String?,
        val htmlBody: String?,
        val attachments: List<MessageAttachment>,
        val inlineImages: Map<String, InlineImage>,
        val size: Int,
        val messageId: String?,
        val references: String?,
        val threadId: String? = null,
        val inReplyTo: String? = null,
        val starred: Boolean = false
    )

    /**
     * Only the root headers are read; from is the first parsed address, and a missing or
     * unparseable Date falls back to internalDateMs. size and seen are passed through unchanged.
     */
    fun parseMessage(raw: ByteArray, seen: Boolean, internalDateMs: Long, size: Int): ParsedMessage {
        val root = parse(raw)
        val h = root.headers
        val from = parseAddresses(h["from"]).firstOrNull()
        val to = parseAddresses(h["to"])
        val cc = parseAddresses(h["cc"])
        val dt = h["delivered-to"]?.let { v ->
            val afterAngle = v.substringAfter('<', "")
            (afterAngle.substringBefore('>', afterAngle).ifBlank { null } ?: v.trim()).takeIf { it.contains('@') }
        }
        val subject = h["subject"]
        val dateMs = parseDate(h["date"]) ?: internalDateMs

        val htmls = mutableListOf<String>()
        val texts = mutableListOf<String>()
        collectBodies(root, htmls, texts)
        val attachments = mutableListOf<MessageAttachment>()
        collectAttachments(root, attachments)
        val inlines = mutableMapOf<String, InlineImage>()
        collectInlineImages(root, inlines)

        /**
         * textBody is the first plain-text leaf and htmlBody the last HTML leaf in depth-first
         * order; threadId falls back to Message-ID, and starred is always false here.
         */
        return ParsedMessage(
            from = from,
            to = to,
            cc = cc,
            deliveredTo = dt,
            subject = subject,
            dateMs = dateMs,
            seen = seen,
            textBody = texts.firstOrNull(),
            htmlBody = htmls.lastOrNull(),
            attachments = attachments,
            inlineImages = inlines,
            size = size,
            messageId = h["message-id"],
            references = h["references"],
            threadId = h["thread-id"] ?: h["message-id"],
            inReplyTo = h["in-reply-to"],
            starred = false
        )
    }

    /**
     * A leaf is listed if its disposition is attachment, or if it is not text, has a filename, and
     * is not an image with a Content-ID. An image with a Content-ID and an attachment disposition
     * is therefore both listed here and collected as an inline image.
     */
    private fun collectAttachments(part: MimePart, out: MutableList<MessageAttachment>) {
        if (part.isMultipart) {
            for (c in part.children) collectAttachments(c, out)
            return
        }
        val inline = part.isImage && part.contentId != null
        val isAttachment = part.disposition == "attachment" || (!part.isText && part.filename != null && !inline)
        if (isAttachment) {
            val bytes = part.decodedBytes()
            out.add(MessageAttachment(part.filename ?: "attachment", part.contentType, bytes.size, bytes))
        }
    }

    /**
     * HTML is checked before the general text test because text/html also starts with "text/". Any
     * other text subtype that is not an attachment, such as text/calendar, counts as a plain-text
     * body.
     */
    private fun collectBodies(part: MimePart, htmls: MutableList<String>, texts: MutableList<String>) {
        if (part.isMultipart) {
            for (c in part.children) collectBodies(c, htmls, texts)
        } else if (part.isHtml && part.disposition != "attachment") {
            part.decodedText()?.let(htmls::add)
        } else if (part.isText && part.disposition != "attachment") {
            part.decodedText()?.let(texts::add)
        }
    }

    /**
     * Keys are Content-IDs without angle brackets; a later image with the same id replaces the
     * earlier one.
     */
    private fun collectInlineImages(part: MimePart, out: MutableMap<String, InlineImage>) {
        if (part.isMultipart) {
            for (c in part.children) collectInlineImages(c, out)
        } else {
            val cid = part.contentId
            if (cid != null && part.isImage) {
                out[cid] = InlineImage(part.decodedBytes(), part.contentType)
            }
        }
    }
}
