package com.ixvevio.classic.mail

/** Parses what the user types into a recipient field into clean tokens. */
object RecipientInput {

    private val SEPARATORS = charArrayOf(',', ';', ' ', '\n')

    /** Split raw field text into trimmed tokens. The last token is whatever
     *  follows the last separator — it may be empty (after a separator) or a
     *  half-finished and possibly invalid address. */
    fun split(text: String): Pair<List<String>, String> {
        val tokens = mutableListOf<String>()
        var rest = text
        while (true) {
            val i = rest.indexOfFirst { it in SEPARATORS }
            // The pending remainder is returned untrimmed; all() trims it.
            if (i < 0) return Pair(tokens, rest)
            val token = rest.substring(0, i).trim()
            // Runs of separators such as ", " leave empty pieces, which are dropped.
            if (token.isNotEmpty()) tokens += token
            rest = rest.substring(i + 1)
        }
    }

    /** A transmit-ready email is `something@domain.tld` with no spaces. */
    fun isValidEmail(raw: String): Boolean {
        val s = raw.trim()
        if (s.isEmpty() || s.any { it.isWhitespace() }) return false
        val at = s.indexOf('@')
        if (at <= 0 || at == s.length - 1) return false
        val domain = s.substring(at + 1)
        return domain.contains('.') &&
            domain.first() != '.' &&
            domain.last() != '.'
    }

    /** Every address the field holds — the completed tokens plus whatever is
     *  still half-typed in the last one. */
    fun all(text: String): List<String> {
        val (tokens, pending) = split(text)
        val head = tokens
        val last = pending.trim()
        return if (last.isEmpty()) head else head + last
    }
}
