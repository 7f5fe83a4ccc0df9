package com.ixvevio.classic.contacts

import java.io.ByteArrayInputStream
import java.io.IOException
import java.net.URLDecoder
import java.util.HashMap
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

/**
 * CardDAV wire layer, built on [DavTransport] and nothing else.
 *
 * It reads XML through the platform's own parser in namespace-aware mode, so
 * the DAV: and carddav: namespaces are matched by URI whatever prefixes a
 * server chooses for them.
 */
class CardDavClient(
    private val http: DavTransport,
    private val email: String,
) {

    private val root = "/dav/card/${pct(email)}/"

    /** The collection for the well-known Contacts book or the Other collection. */
    fun bookPath(book: String) =
        root + if (book == BOOK_OTHER) "$BOOK_OTHER/" else "default/"

    /** One contact's .vcf resource inside a book. */
    fun cardPath(book: String, id: String) = bookPath(book) + "${pct(id)}.vcf"

    /**
     * True when the user's CardDAV root answers a PROPFIND Depth 0 with 200 or
     * 207. A 401 or 403 throws [DavAuthFailed].
     */
    fun supported(): Boolean {
        val res = http.request(
            "PROPFIND", root,
            PROPFIND_TYPE.toByteArray(Charsets.UTF_8), XML + mapOf("Depth" to "0"),
        )
        if (res.status == 401 || res.status == 403) throw DavAuthFailed()
        return res.status == 207 || res.status == 200
    }

    /**
     * Create the dedicated Other collection (MKCOL) when a PROPFIND finds it
     * missing. True only when it was created by this call.
     */
    fun ensureOther(): Boolean {
        val probe = http.request(
            "PROPFIND", bookPath(BOOK_OTHER),
            PROPFIND_TYPE.toByteArray(Charsets.UTF_8), XML + mapOf("Depth" to "0"),
        )
        // An existing collection returns false without sending MKCOL.
        if (probe.status == 207 || probe.status == 200) return false
        if (probe.status == 401 || probe.status == 403) throw DavAuthFailed()
        if (probe.status != 404) throw DavError(probe.status)

        // The body asks for both collection and addressbook resource types, with a display name of
        // "Other contacts".
        val res = http.request(
            "MKCOL", bookPath(BOOK_OTHER),
            MKCOL.toByteArray(Charsets.UTF_8), XML,
        )
        if (res.status !in listOf(200, 201, 204, 405)) throw DavError(res.status)
        return res.status != 405 // already exists — not an error
    }

    /**
     * Every contact of a book as (id, etag, raw .vcf), or null when the
     * collection does not exist (404). Property values are never interpreted here.
     */
    fun list(book: String): List<DavCard>? {
        val res = http.request(
            "REPORT", bookPath(book), QUERY.toByteArray(Charsets.UTF_8),
            XML + mapOf("Depth" to "1"),
        )
        when (res.status) {
            // A 404 is tested before check() so that a missing collection returns null instead of
            // throwing DavNotFound.
            404 -> return null                    // this collection does not exist
            401, 403 -> throw DavAuthFailed()
        }
        check(res, 200, 207)
        return parseMultistatus(res.body)
    }

    /**
     * Create or edit one contact. [create] writes `If-None-Match: *` so a
     * create fails instead of overwriting an existing card; an edit with a known
     * [etag] sends `If-Match`, and a 412 then means the server copy changed.
     */
    fun put(
        book: String,
        id: String,
        text: String,
        etag: String? = null,
        create: Boolean = false,
    ): String {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "text/vcard; charset=utf-8"
        // When create is true, etag is ignored. With no etag and no create flag, the PUT is
        // unconditional.
        if (create) headers["If-None-Match"] = "*"
        else if (!etag.isNullOrEmpty()) headers["If-Match"] = etag

        val res = http.request(
            "PUT", cardPath(book, id),
            text.toByteArray(Charsets.UTF_8), headers,
        )
        check(res, 200, 201, 204)
        // An empty string means the response carried no ETag header.
        return res.header("etag")?.trim().orEmpty()
    }

    /** Fetch the current ETag of one contact. */
    fun etagOf(book: String, id: String): String {
        val res = http.request("GET", cardPath(book, id))
        check(res, 200)
        return res.header("etag")?.trim().orEmpty()
    }

    /** The ETag of one contact, or null when the server does not hold it (404). */
    fun head(book: String, id: String): String? {
        val res = http.request("HEAD", cardPath(book, id))
        if (res.status == 404) return null
        check(res, 200)
        return res.header("etag")?.trim().orEmpty()
    }

    /**
     * Writes [items] one PUT after another. Each result is the card's ETag, or null where the
     * server refused that card.
     */
    fun putMany(items: List<BatchItem>): List<String?> = items.map { item ->
        try {
            put(item.book, item.id, item.text)
        } catch (_: DavConflict) {
            null
        } catch (_: DavError) {
            null
        }
    }

    /** Remove one contact. When [etag] is known, a concurrent edit is not clobbered. */
    fun delete(book: String, id: String, etag: String? = null) {
        // A null or empty etag sends no If-Match, so the DELETE is unconditional.
        val headers = if (etag.isNullOrEmpty()) emptyMap() else mapOf("If-Match" to etag)
        val res = http.request("DELETE", cardPath(book, id), null, headers)
        check(res, 200, 204)
    }

    private fun check(res: DavHttp.Response, vararg ok: Int) {
        if (res.status in ok) return
        when (res.status) {
            401, 403 -> throw DavAuthFailed()
            404 -> throw DavNotFound()
            // Both 409 and 412 map to DavConflict, so callers cannot tell them apart.
            409, 412 -> throw DavConflict()
            else -> throw DavError(res.status)
        }
    }

    companion object {
        /** The address books. Other is optional because it may not exist. */
        const val BOOK_CONTACTS = "contacts"
        /**
         * This value is also the path segment of that collection. Every other book name maps to
         * "default/".
         */
        const val BOOK_OTHER = "other"

        /** The REPORT body. */
        private const val QUERY = """<?xml version="1.0" encoding="utf-8"?><c:addressbook-query xmlns:d="DAV:" xmlns:c="urn:ietf:params:xml:ns:carddav"><d:prop><d:getetag/><c:address-data/></d:prop></c:addressbook-query>"""

        private const val PROPFIND_TYPE =
            """<?xml version="1.0" encoding="utf-8"?><d:propfind xmlns:d="DAV:"><d:prop><d:resourcetype/></d:prop></d:propfind>"""

        private const val MKCOL =
            """<?xml version="1.0" encoding="utf-8"?><d:mkcol xmlns:d="DAV:" xmlns:c="urn:ietf:params:xml:ns:carddav"><d:set><d:prop><d:resourcetype><d:collection/><c:addressbook/></d:resourcetype><d:displayname>Other contacts</d:displayname></d:prop></d:set></d:mkcol>"""

        private val XML = mapOf("Content-Type" to "application/xml; charset=utf-8")

        /**
         * A multistatus body as the contacts it carries, namespace-aware: the parser
         * matches on the URI, not whatever prefix this server happened to choose.
         */
        fun parseMultistatus(xml: ByteArray): List<DavCard> {
            val doc = try {
                DocumentBuilderFactory.newInstance().run {
                    isNamespaceAware = true
                    try {
                        // With DOCTYPE refused, a body that declares one fails to parse and ends
                        // up in the IOException below. Parsers that reject the feature just carry
                        // on without it.
                        setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
                    } catch (e: Throwable) {
                        // the parser may not know this feature
                    }
                    isExpandEntityReferences = false
                    newDocumentBuilder().parse(ByteArrayInputStream(xml))
                }
            } catch (e: Exception) {
                // Every parse failure becomes this one IOException, and the parser's own message
                // is dropped.
                throw IOException("CardDAV returned something that is not XML")
            }

            val cards = ArrayList<DavCard>()
            val responses = doc.getElementsByTagNameNS("DAV:", "response")
            for (i in 0 until responses.length) {
                val response = responses.item(i) as Element

                val href = response.getElementsByTagNameNS("DAV:", "href").item(0)
                    ?.textContent?.trim().orEmpty()

                // Only a propstat whose status contains 200 is read for getetag
                // and address-data.
                var etag: String? = null
                var data: String? = null
                val propstats = response.getElementsByTagNameNS("DAV:", "propstat")
                for (p in 0 until propstats.length) {
                    val propstat = propstats.item(p) as Element
                    val status =
                        propstat.getElementsByTagNameNS("DAV:", "status").item(0)?.textContent ?: ""
                    if (!status.contains("200")) continue
                    propstat.getElementsByTagNameNS("urn:ietf:params:xml:ns:carddav", "address-data")
                        .item(0)?.textContent?.let { if (it.isNotEmpty()) data = it }
                    propstat.getElementsByTagNameNS("DAV:", "getetag").item(0)?.textContent
                        ?.trim()?.let { if (it.isNotEmpty()) etag = it }
                }

                // A response without address data is not a contact.
                val vcf = data ?: continue
                val id = unpct(
                    href.trimEnd('/').substringAfterLast('/'),
                ).let { if (it.lowercase().endsWith(".vcf")) it.dropLast(4) else it }
                // A card without a getetag still gets listed, with an empty etag.
                cards += DavCard(id, etag.orEmpty(), vcf)
            }
            return cards
        }

        /**
         * %-encoding for an ID used as a path segment; only unreserved
         * characters are kept as they are.
         */
        fun pct(s: String): String {
            val hex = "0123456789ABCDEF"
            val out = StringBuilder()
            for (b in s.toByteArray(Charsets.UTF_8)) {
                // Bytes are signed in Kotlin, so the mask is needed: 'é' encodes to -61, -87,
                // which become 0xC3, 0xA9 and then "%C3%A9".
                val c = b.toInt() and 0xFF
                // Only ASCII letters, digits and "-._~" pass through, so "a b@c" becomes
                // "a%20b%40c".
                val safe = (c in 0x41..0x5A) || (c in 0x61..0x7A) || (c in 0x30..0x39) ||
                    c == '-'.code || c == '.'.code || c == '_'.code || c == '~'.code
                if (safe) out.append(c.toChar())
                else out.append('%').append(hex[c ushr 4]).append(hex[c and 0xF])
            }
            return out.toString()
        }

        fun unpct(s: String) = try {
            // URLDecoder treats '+' as a space, so it is escaped first to keep a literal plus in
            // the ID. A malformed escape such as "%G1" falls through to the catch and the segment
            // is returned undecoded.
            URLDecoder.decode(s.replace("+", "%2B"), "UTF-8")
        } catch (e: Exception) {
            s
        }
    }
}
