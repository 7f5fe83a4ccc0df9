package com.ixvevio.classic.search

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

/**
 * Parses the search box text: `term`, `-term`, `from:`, `to:`,
 * `subject:`, `in:`, `before:`, `after:`, `has:attachment`, `is:unread` /
 * `is:read` / `is:starred`, with "double quotes" around values. Unknown
 * operators, and values that `in:`, `is:` or `has:` can't use, are kept as
 * plain text clauses; empty `from:` / `to:` / `subject:` values and invalid
 * dates are dropped. A query is never rejected for failing to parse.
 */
object SearchQueryParser {

    /** A bare `YYYY-MM-DD` → midnight-UTC epoch millis, or null. */
    private fun parseDay(s: String): Long? {
        // The regex requires exactly YYYY-MM-DD because SimpleDateFormat.parse accepts trailing
        // text after a match. Non-lenient mode then rejects dates such as 2023-02-30.
        if (!Pattern.compile("^\\d{4}-\\d{2}-\\d{2}$").matcher(s.trim()).matches()) return null
        return runCatching {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
                isLenient = false
                timeZone = TimeZone.getTimeZone("UTC")
            }.parse(s.trim())?.time
        }.getOrNull()
    }

    fun parse(input: String): SearchQuery {
        val clauses = mutableListOf<SearchClause>()
        for (token in tokenize(input)) {
            if (token.isEmpty()) continue
            // A lone "-" is not a negation; the next line skips it.
            val negated = token.length > 1 && token.startsWith("-")
            val body = if (negated) token.substring(1) else if (token == "-") continue else token
            if (body.isEmpty()) continue

            val colon = body.indexOf(':')
            // With no colon, or a leading one as in ":x", the whole body is a text term.
            if (colon <= 0) {
                clauses += SearchClause.Text(body, negated)
                continue
            }
            val op = body.substring(0, colon).lowercase(Locale.US)
            val value = body.substring(colon + 1).trim().removeSurrounding("\"")
            // "is:read" and "is:seen" become UNREAD with negation flipped, so "-is:read" finds
            // unread mail. Empty from/to/subject values and bad dates use continue, so they are
            // dropped rather than kept as text.
            val clause: SearchClause? = when (op) {
                "from", "to", "subject" -> if (value.isNotEmpty()) {
                    SearchClause.Field(
                        when (op) { "from" -> FieldKind.FROM; "to" -> FieldKind.TO; else -> FieldKind.SUBJECT },
                        value, negated,
                    )
                } else continue
                "in" -> if (!negated && value.isNotEmpty()) SearchClause.Folder(value) else null
                "has" -> if (value.lowercase(Locale.US) == "attachment")
                    SearchClause.Flag(FlagKind.HAS_ATTACHMENT, negated) else null
                "is" -> when (value.lowercase(Locale.US)) {
                    "unread" -> SearchClause.Flag(FlagKind.UNREAD, negated)
                    "read", "seen" -> SearchClause.Flag(FlagKind.UNREAD, !negated)
                    "starred", "flagged" -> SearchClause.Flag(FlagKind.STARRED, negated)
                    else -> null
                }
                "before", "after" -> parseDay(value)?.let {
                    SearchClause.Date(
                        if (op == "before") DateKind.BEFORE else DateKind.AFTER, it, negated,
                    )
                } ?: continue
                else -> null
            }
            // An unrecognised operator or unusable value degrades to plain text.
            clauses += clause ?: SearchClause.Text(body, negated)
        }
        return SearchQuery.of(clauses)
    }

    /** Splits on whitespace, keeping double-quoted runs (with any `op:`
     *  prefix) together and dropping the quotes. */
    private fun tokenize(input: String): List<String> {
        val tokens = mutableListOf<String>()
        val buf = StringBuilder()
        var inQuotes = false
        for (ch in input) {
            when {
                // Quotes only group words and are never kept. So subject:"big news" yields one
                // token, subject:big news. An unclosed quote absorbs the rest of the input.
                ch == '"' -> { inQuotes = !inQuotes }
                ch.isWhitespace() && !inQuotes -> if (buf.isNotEmpty()) {
                    tokens += buf.toString(); buf.setLength(0)
                }
                else -> buf.append(ch)
            }
        }
        if (buf.isNotEmpty()) tokens += buf.toString()
        return tokens
    }
}
