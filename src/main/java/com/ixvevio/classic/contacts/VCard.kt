/*
 * Turns vCard text into cards of parsed properties, reads the editor's fields out of them, checks
 * edited values and writes cards back out. Reading goes through unfold, then parseLine and
 * splitParams for each line, and parse groups the resulting VProp lists between BEGIN and END.
 * toData maps one card onto ContactData, and normalise cleans and validates a ContactData or
 * throws ContactInvalid. serialize writes the owned fields from the data, then appends the base
 * card's other properties unchanged and folds every line. No mutable state is shared; the object
 * holds only constants and regexes.
 */
package com.ixvevio.classic.contacts

import java.util.Locale.ROOT
import java.util.UUID
import kotlin.text.Charsets.UTF_8

/**
 * vCard 2.1 / 3.0 / 4.0 reading and writing.
 *
 * Editing a card only replaces the properties the editor owns ([OWNED]);
 * every other property of the card is kept as parsed and written back.
 */

object VCard {
    /**
     * Caps notes at 4000 characters, and MAX_FIELD / 200 = 20 caps how many emails and phones
     * normalise looks at.
     */
    const val MAX_FIELD = 4000

    /** The properties the editor owns. Everything else is preserved as parsed. */
    val OWNED = setOf("FN", "N", "EMAIL", "TEL", "NOTE", "ORG", "TITLE")

    private val EMAIL_RE = Regex("[^\\s@]+@[^\\s@]+\\.[^\\s@]+")
    /**
     * An optional leading '+', then digits, spaces, parentheses, dots, slashes and hyphens, with
     * at least one digit somewhere. "+1 (555) 010-0000" passes; "ext" fails.
     */
    private val PHONE_RE = Regex("\\+?[0-9 ()./-]*[0-9][0-9 ()./-]*")
    /**
     * Covers C0 controls and DEL but leaves tab, LF and CR out of the range, so clean keeps line
     * breaks in multi-line notes.
     */
    private val CTRL = Regex("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F\\x7F]")

    // ---- Tokeniser -------------------------------------------------------

    fun parse(text: String): List<List<VProp>> {
        // Lines outside BEGIN/END are ignored. A card with no END is dropped, and a second BEGIN
        // discards the open card's properties. Lines that parseLine rejects are skipped.
        val out = ArrayList<List<VProp>>()
        var cur: MutableList<VProp>? = null
        for (line in unfold(text)) {
            if (line.trim().isEmpty()) continue
            val trimmed = line.trim().uppercase(ROOT)
            // The marker is matched after trimming and uppercasing, so "begin:vcard " counts.
            if (trimmed == "BEGIN:VCARD") { cur = ArrayList(); continue }
            if (trimmed == "END:VCARD") { cur?.let { out.add(it) }; cur = null; continue }
            cur?.let { c -> parseLine(line)?.let { c.add(it) } }
        }
        return out
    }

    fun parseLine(line: String): VProp? {
        // Find the first ':' that is not inside a double-quoted parameter.
        var inQuote = false
        var colon = -1
        for (i in line.indices) {
            val c = line[i]
            if (c == '"') inQuote = !inQuote
            else if (c == ':' && !inQuote) { colon = i; break }
        }
        if (colon < 0) return null
        val head = line.substring(0, colon)
        // The value stays escaped; callers unescape it when they read it.
        val valueRaw = line.substring(colon + 1)
        val headSemi = head.indexOf(';').let { if (it < 0) head else head.substring(0, it) }
        val params = head.indexOf(';').let { if (it < 0) "" else head.substring(it + 1) }
        // Group: "ITEM1.EMAIL"
        val g = headSemi.indexOf('.')
        val group: String
        val name: String
        if (g >= 0) { group = headSemi.substring(0, g); name = headSemi.substring(g + 1) }
        else { group = ""; name = headSemi }
        val nm = name.trim().uppercase(ROOT)
        if (nm.isEmpty()) return null
        val pl = if (params.isEmpty()) emptyList() else splitParams(params)
        return VProp(group, nm, pl, valueRaw)
    }

    /**
     * "TYPE=work;PREF" gives [("TYPE","work"), ("","PREF")]. A bare parameter gets an empty key,
     * empty parts from ";;" are skipped, and a comma list such as "work,voice" stays one value.
     */
    private fun splitParams(s: String): List<Pair<String, String>> {
        val out = ArrayList<Pair<String, String>>()
        // split on ';' but not inside quotes; paired later by '='.
        val parts = ArrayList<String>()
        var sb = StringBuilder(); var inQ = false
        for (c in s) {
            when {
                c == '"' -> { inQ = !inQ; sb.append(c) }
                c == ';' && !inQ -> { parts.add(sb.toString()); sb = StringBuilder() }
                else -> sb.append(c)
            }
        }
        parts.add(sb.toString())
        for (p in parts) {
            if (p.isEmpty()) continue
            val eq = p.indexOf('=')
            if (eq < 0) { out.add(Pair("", p.trim())); continue }
            val nm = p.substring(0, eq).trim().uppercase(ROOT)
            // trim('"') strips every quote at either end, but a quote inside the value is kept.
            val v = p.substring(eq + 1).trim().trim('"')
            out.add(Pair(nm, v))
        }
        return out
    }

    // ---- Line folding ----------------------------------------------------

    fun unfold(text: String): List<String> {
        val out = ArrayList<String>()
        val raw = text.replace("\r\n", "\n").replace('\r', '\n')
        for (line in raw.split(*charArrayOf('\n'))) {
            if (line.isNotEmpty() && (line[0] == ' ' || line[0] == '\t') && out.isNotEmpty()) {
                val i = out.size - 1
                out[i] = out[i] + line.substring(1)
            } else {
                out.add(line)
            }
        }
        return out
    }

    /**
     * Limits are counted in UTF-8 bytes: 75 for the first line and 74 for each later one, since
     * the join adds a leading space that brings each later line to 75. A 100-byte ASCII line
     * becomes 75 bytes, CRLF, then a space and the last 25.
     */
    private fun fold(line: String): String {
        if (line.toByteArray(UTF_8).size <= 75) return line
        val out = ArrayList<String>()
        val sb = StringBuilder()
        var bytes = 0
        var i = 0
        while (i < line.length) {
            // The loop steps a whole code point at a time, so a surrogate pair or a multi-byte
            // character is never split across lines.
            val cp = Character.toChars(line.codePointAt(i))
            val s = String(cp)
            val b = s.toByteArray(UTF_8).size
            val limit = if (out.isEmpty()) 75 else 74
            if (bytes + b > limit) {
                out.add(sb.toString()); sb.setLength(0); bytes = 0
            }
            sb.append(s); bytes += b
            i += s.length
        }
        out.add(sb.toString())
        return out.joinToString("\r\n ")
    }

    // ---- Typed accessors ------------------------------------------------

    private fun first(props: List<VProp>, name: String): VProp? =
        props.firstOrNull { it.name == name }

    /** Undo vCard text escaping; "\n" and "\N" become a newline. */
    fun unescape(v: String): String {
        val sb = StringBuilder()
        var i = 0
        while (i < v.length) {
            val c = v[i]
            if (c == '\\' && i + 1 < v.length) {
                val n = v[i + 1]
                // Any escaped character yields itself, so "\;" becomes ";" and "\\" becomes "\". A
                // lone trailing backslash is kept as it is.
                sb.append(if (n == 'n' || n == 'N') '\n' else n)
                i += 2
            } else { sb.append(c); i++ }
        }
        return sb.toString()
    }

    /**
     * Backslashes are doubled first so the escapes added after are not doubled too. CR is turned
     * into LF before newlines are escaped, so CRLF becomes a single "\n". Colons are left as they
     * are.
     */
    fun escape(v: String): String =
        v.replace("\\", "\\\\")
            .replace("\r\n", "\n").replace("\r", "\n")
            .replace("\n", "\\n")
            .replace(";", "\\;")
            .replace(",", "\\,")

    /** Split a structured value ("a;b;c") on unescaped ';'. */
    private fun splitSemicolon(v: String): List<String> {
        val out = ArrayList<String>()
        val sb = StringBuilder(); var i = 0
        while (i < v.length) {
            val c = v[i]
            when {
                // The escape pair is copied intact so an escaped ';' does not split. Each piece is
                // unescaped only after the split, so "Doe\;Jr;John" gives ["Doe;Jr", "John"].
                c == '\\' && i + 1 < v.length -> { sb.append(c); sb.append(v[i + 1]); i += 2 }
                c == ';' -> { out.add(unescape(sb.toString())); sb.setLength(0); i++ }
                else -> { sb.append(c); i++ }
            }
        }
        out.add(unescape(sb.toString()))
        return out
    }

    /** Read the editor-owned fields of a parsed card. */
    fun toData(props: List<VProp>): ContactData {
        // Only the first property of each name is read here, while every EMAIL and TEL is read
        // below.
        fun bestUnbracketed(nm: String): String? = first(props, nm)?.value?.let { unescape(it).trim() }

        val n = first(props, "N")?.let { splitSemicolon(it.value) }.orEmpty()
        // Padding with five empty strings makes fixed[0] and fixed[1] exist even when N is missing
        // or has a single component.
        val fixed = n + List(5) { "" }
        val family = fixed[0]
        val given = fixed[1]
        var name = bestUnbracketed("FN")
        // A missing or empty FN falls back to "given family", trimmed, so an N of "Doe;John" gives
        // "John Doe".
        if (name.isNullOrEmpty()) {
            val combo = "$given $family".trim()
            name = combo
        }
        // Empty ORG components are dropped and the rest joined with spaces, so "Acme;;Sales" gives
        // "Acme Sales".
        val org = first(props, "ORG")?.let { splitSemicolon(it.value).filter { s -> s.isNotEmpty() }.joinToString(" ").trim() }
            ?: ""
        val title = bestUnbracketed("TITLE").orEmpty()
        // Notes are unescaped but not trimmed, so their leading and trailing blank lines survive.
        val notes = first(props, "NOTE")?.let { unescape(it.value) }.orEmpty()

        val emails = props.asSequence()
            .filter { it.name == "EMAIL" }
            .filter { it.value.isNotBlank() }
            .toList()
            .let { il -> ArrayList<LabeledValue>(il.size).apply { for (p in il) add(LabeledValue(unescape(p.value).stripMailto(), p.kindOf())) } }

        val phones = props.asSequence()
            .filter { it.name == "TEL" }
            .filter { it.value.isNotBlank() }
            .map {
                // For phones a "tel:" prefix is stripped before unescaping, while for emails
                // "mailto:" is stripped after.
                val c = unescape(it.value.stripTel())
                LabeledValue(c, it.kindOf())
            }
            .toList()

        return ContactData(
            name = name,
            given = given,
            family = family,
            org = org,
            title = title,
            notes = notes,
            emails = emails,
            phones = phones,
        )
    }

    /**
     * Empty when the card has no UID property.
     */
    fun uidOf(props: List<VProp>): String =
        first(props, "UID")?.let { unescape(it.value).trim() } ?: ""

    private fun String.stripMailto(): String {
        val t = trim()
        // The prefix test ignores case; 7 is the length of "mailto:".
        return if (t.lowercase(ROOT).startsWith("mailto:")) t.substring(7) else t
    }

    private fun String.stripTel(): String {
        val t = trim()
        if (t.lowercase(ROOT).startsWith("tel:")) return t.substring(4)
        return t
    }

    /**
     * Returns the first entry of types() that is not one of these generic lowercase markers, or an
     * empty string when only markers or nothing is present.
     */
    private fun VProp.kindOf(): String {
        for (t in types())
            if (t !in setOf("internet", "pref", "voice", "text"))
                return t
        return ""
    }

    /**
     * typeParams("work", true) gives [("TYPE", "work,pref")]. An empty kind without pref gives no
     * parameters.
     */
    private fun typeParams(kind: String, pref: Boolean = false): List<Pair<String, String>> {
        val tp = ArrayList<String>()
        if (kind.isNotEmpty()) tp += kind
        if (pref) tp += "pref"
        return if (tp.isEmpty()) emptyList()
        else listOf("TYPE" to tp.joinToString(","))
    }

    // ---- Validation ------------------------------------------------------

    fun isEmail(s: String): Boolean = EMAIL_RE.matches(s)

    /** Strip control characters and surrounding blanks, then cut to [limit] characters. */
    private fun clean(v: String?, limit: Int = 200): String =
        CTRL.replace(v.orEmpty(), "").trim().take(limit)

    /**
     * take() counts UTF-16 units, so the limits are character limits, not byte limits.
     */
    fun normalise(d: ContactData): ContactData {
        val given = clean(d.given, 100)
        val family = clean(d.family, 100)
        var name = clean(d.name)
        if (name.isEmpty()) name = "$given $family".trim()
        val org = clean(d.org)
        val title = clean(d.title)
        val notes = clean(d.notes, MAX_FIELD)

        val emails = ArrayList<LabeledValue>()
        val seen = HashSet<String>()
        // The cap of 20 applies before blanks are skipped, so blank entries count toward it.
        // Duplicates are found by lowercased address, and the first spelling is kept.
        for (e in d.emails.take(MAX_FIELD / 200)) {
            val v = clean(e.v, 254).stripMailto()
            if (v.isEmpty()) continue
            // Only the first 60 characters of the rejected value go into the message.
            if (!isEmail(v)) throw ContactInvalid("'${v.take(60)}' is not a valid email address")
            if (seen.add(v.lowercase(ROOT)))
                emails.add(LabeledValue(v, clean(e.t, 20).lowercase(ROOT)))
        }

        val phones = ArrayList<LabeledValue>()
        // Unlike emails, phone numbers are not de-duplicated.
        for (p in d.phones.take(MAX_FIELD / 200)) {
            val n = clean(p.v, 40)
            if (n.isEmpty()) continue
            if (!PHONE_RE.matches(n))
                throw ContactInvalid("'${n.take(40)}' is not a valid phone number")
            phones.add(LabeledValue(n, clean(p.t, 20).lowercase(ROOT)))
        }

        if (name.isEmpty() && org.isEmpty() && emails.isEmpty() && phones.isEmpty())
            throw ContactInvalid("Add a name, an email address or a phone number")
        if (name.isEmpty())
            // phones.first() cannot throw here, because the check above rules out name, org and
            // emails all being empty while phones is empty too.
            name = org.ifEmpty { emails.firstOrNull()?.v ?: phones.first().v }

        return ContactData(name, given, family, org, title, notes, emails, phones)
    }

    // ---- Serialiser ------------------------------------------------------

    /**
     * Render a card. [base] is the card's previous properties as parsed:
     * every property that is not OWNED is written back as parsed, and every
     * OWNED property is replaced by [data].
     *
     * The card's own UID is kept; without one, [uid] is used, or a random
     * one when [uid] is null.
     */
    fun serialize(data: ContactData, base: List<VProp> = emptyList(),
                  uid: String? = null): String {
        // Version: keep the card's own, except 2.1 which is written as 3.0.
        val raw = first(base, "VERSION")?.value?.trim()
        // A missing or unknown VERSION is written as 3.0, and 2.1 is written as 3.0 too.
        val v = if (raw != null && raw in setOf("2.1", "3.0", "4.0")) raw else "3.0"
        val ver = if (v == "2.1") "3.0" else v

        // A non-empty UID from the base card wins over the uid argument and is reused in its raw
        // form.
        val uidv = first(base, "UID")?.value?.takeIf { it.isNotEmpty() }
            ?: uid ?: UUID.randomUUID().toString()

        val out = ArrayList<VProp>()
        out += VProp("", "VERSION", emptyList(), ver)
        out += VProp("", "UID", emptyList(), uidv)
        out += VProp("", "FN", emptyList(), escape(data.name))
        out += VProp("", "N", emptyList(),
            listOf(escape(data.family), escape(data.given), "", "", "").joinToString(";"))
        if (data.org.isNotEmpty()) out += VProp("", "ORG", emptyList(), escape(data.org))
        if (data.title.isNotEmpty()) out += VProp("", "TITLE", emptyList(), escape(data.title))

        for ((i, e) in data.emails.withIndex())
            // PREF is added only to the first email, and only when there is more than one.
            out += VProp("", "EMAIL", typeParams(e.t, pref = i == 0 && data.emails.size > 1), e.v)
        for (p in data.phones)
            out += VProp("", "TEL", typeParams(p.t), p.v)

        if (data.notes.isNotEmpty()) out += VProp("", "NOTE", emptyList(), escape(data.notes))

        // What the editor did not make its own, exactly as parsed.
        for (p in base)
            // VERSION and UID from the base card are skipped because they were written above.
            // PRODID is dropped and not written again.
            if (p.name !in OWNED && p.name !in setOf("VERSION", "UID", "PRODID"))
                out += p

        // Every line is folded on its own, lines end in CRLF, and the output ends with a trailing
        // CRLF.
        return (listOf("BEGIN:VCARD") + out.map { it.rawLine() }.map(::fold) + "END:VCARD")
            .joinToString("\r\n") + "\r\n"
    }

    // ---- vCard file splitting --------------------------------------------

    /**
     * Split a .vcf text into its cards on the BEGIN:VCARD / END:VCARD
     * boundaries; an unterminated tail is dropped.
     */
    fun splitCards(text: String): List<String> {
        // Unlike parse, cards are kept as raw text, with folded lines left unjoined.
        val out = ArrayList<String>()
        val raw = text.replace("\r\n", "\n").replace('\r', '\n')
        var cur: MutableList<String>? = null
        for (line in raw.split(*charArrayOf('\n'))) {
            val t = line.trim().uppercase(ROOT)
            when {
                // A second BEGIN discards the card still open.
                t == "BEGIN:VCARD" -> cur = mutableListOf(line.trim())
                t == "END:VCARD" && cur != null -> {
                    cur.add(line.trim()); out.add(cur.joinToString("\r\n") + "\r\n"); cur = null
                }
                else -> cur?.add(line.trimEnd())
            }
        }
        return out
    }

    /**
     * Names are already uppercased by parseLine, so a lowercase "photo" property counts too.
     */
    fun hasPhoto(props: List<VProp>): Boolean = props.any { it.name == "PHOTO" }

    /** The cards of a .vcf text, as [splitCards]. */
    fun splitAll(text: String): List<String> = splitCards(text)

    /** The UID of the first card in [body], empty when it has none; null when [body] holds no card. */
    fun uid(body: String): String? = parse(body).firstOrNull()?.let { uidOf(it) }
}
