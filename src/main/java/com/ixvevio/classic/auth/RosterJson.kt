/*
 * Hand-written JSON encoding and decoding for two shapes. One is a roster array of objects with
 * email and name. The other is an account-state object with a name, the identities JSON nested as
 * a string, and a seeded flag. The writers build text with string(), which escapes quotes,
 * backslashes and control characters, and the readers use the cursor-based Parser. Both parse
 * functions return null or an empty list when they reject input instead of throwing.
 */
package com.ixvevio.classic.auth

object RosterJson {

    private fun string(s: String): String {
        val sb = StringBuilder(s.length + 8)
        sb.append('"')
        for (c in s) when (c) {
            '"' -> sb.append("\\\"")
            '\\' -> sb.append("\\\\")
            '\n' -> sb.append("\\n")
            '\r' -> sb.append("\\r")
            '\t' -> sb.append("\\t")
            else -> if (c < ' ') sb.append(String.format("\\u%04x", c.code)) else sb.append(c)
        }
        sb.append('"')
        return sb.toString()
    }

    fun array(elements: List<Pair<String, String>>): String =
        elements.joinToString(",", "[", "]") { (email, name) ->
            "{" + "\"email\":" + string(email) + ",\"name\":" + string(name) + "}"
        }

    /**
     * The identities text is escaped as a string value, while seeded is written as a bare true or
     * false.
     */
    fun stateObject(name: String, identities: String, seeded: Boolean): String =
        "{" + "\"name\":" + string(name) +
                ",\"identities\":" + string(identities) +
                ",\"seeded\":" + seeded + "}"

    fun parseState(raw: String): AccountLocalState? {
        if (raw.isBlank()) return null
        return try {
            val p = Parser(raw)
            p.skipWs()
            val map = p.parseObjectFields() ?: return null
            // seeded is read back as the raw bare token, so only the exact text true sets the
            // flag. Missing fields become empty strings or false.
            AccountLocalState(
                displayName = map["name"].orEmpty(),
                identities = map["identities"].orEmpty(),
                identitiesSeeded = map["seeded"] == "true"
            )
        } catch (_: Exception) {
            null
        }
    }

    fun parseRoster(raw: String): List<Pair<String, String>> {
        if (raw.isBlank()) return emptyList()
        try {
            val p = Parser(raw)
            p.skipWs()
            // Any structural mismatch returns an empty list, so one bad entry discards the whole
            // roster.
            if (p.peek() != '[') return emptyList()
            p.next()
            val out = ArrayList<Pair<String, String>>()
            p.skipWs()
            if (p.peek() == ']') return emptyList()
            while (true) {
                val c = p.parseObject() ?: return emptyList()
                out += c
                p.skipWs()
                // Returns on the closing bracket without checking what follows it.
                when (p.peek()) {
                    ',' -> { p.next(); p.skipWs() }
                    ']' -> return out
                    else -> return emptyList()
                }
            }
        } catch (_: Exception) {
            return emptyList()
        }
    }

    class Parser(private val s: String) {
        private var i = 0
        /**
         * Past the end, both return the NUL char, which matches no expected token, so callers fail
         * a check rather than index out of range.
         */
        fun peek(): Char = if (i < s.length) s[i] else '\u0000'
        fun next(): Char = if (i < s.length) s[i++] else '\u0000'
        fun skipWs() { while (i < s.length && (s[i] == ' ' || s[i] == '\t' || s[i] == '\n' || s[i] == '\r')) i++ }

                fun parseObjectFields(): HashMap<String, String>? {
            if (peek() != '{') return null
            next()
            val map = HashMap<String, String>()
            while (true) {
                skipWs()
                if (peek() == '}') break
                val key = parseString() ?: return null
                skipWs()
                if (next() != ':') return null
                skipWs()
                val value: String
                if (peek() == '"') {
                    value = parseString() ?: return null
                } else {
                    val sb = StringBuilder()
                    // Bare values such as true or numbers are taken as raw text up to the next
                    // comma or closing brace, then trimmed. An empty one fails the parse.
                    while (i < s.length && s[i] != ',' && s[i] != '}') sb.append(s[i++])
                    value = sb.toString().trim().ifEmpty { return null }
                }
                // A repeated key overwrites the earlier value.
                map[key] = value
                skipWs()
                when (peek()) {
                    ',' -> next()
                    '}' -> break
                    else -> return null
                }
            }
            next()
            return map
        }

        fun parseObject(): Pair<String, String>? {
            if (peek() != '{') return null
            next()
            var email: String? = null
            var name: String? = null
            while (true) {
                skipWs()
                if (peek() == '}') { next(); break }
                val key = parseString() ?: return null
                skipWs()
                if (next() != ':') return null
                skipWs()
                // Every value must be a string here. This holds even for keys other than email and
                // name, whose values are read and dropped.
                val value = parseString() ?: return null
                when (key) {
                    "email" -> email = value
                    "name" -> name = value
                }
                skipWs()
                when (peek()) {
                    ',' -> next()
                    '}' -> { next(); break }
                    else -> return null
                }
            }
            // A missing email rejects the object, and a missing name becomes empty.
            return Pair(email ?: return null, name.orEmpty())
        }

        fun parseString(): String? {
            if (peek() != '"') return null
            next()
            val sb = StringBuilder()
            while (i < s.length) {
                val c = s[i++]
                if (c == '"') return sb.toString()
                if (c == '\\') {
                    if (i >= s.length) return null
                    val e = s[i++]
                    sb.append(
                        when (e) {
                            '"' -> '"'
                            '\\' -> '\\'
                            'n' -> '\n'
                            'r' -> '\r'
                            't' -> '\t'
                            'u' -> {
                                if (i + 4 > s.length) return null
                                val code = s.substring(i, i + 4).toIntOrNull(16) ?: return null
                                i += 4
                                code.toChar()
                            }
                            else -> return null
                        }
                    )
                } else sb.append(c)
            }
            // Reached only when the input ends before a closing quote.
            return null
        }
    }
}
