package com.ixvevio.classic.mail

/**
 * Regex-based JSON helpers for the provider's small webmail API bodies (login token, sendable
 * addresses, labels). A missing or malformed value gives null.
 */
internal object AliasJson {

    /** [s] as a JSON string literal, with quotes, backslashes and control characters escaped. */
    fun quote(s: String): String = buildString {
        append('"')
        for (c in s) {
            when {
                c == '"' -> append("\\\"")
                c == '\\' -> append("\\\\")
                c < ' ' -> append("\\u%04x".format(c.code))
                else -> append(c)
            }
        }
        append('"')
    }

    /** The first string value of [key] in [body]; the value ends at the first unescaped quote. */
    fun stringAfter(body: String, key: String): String? =
        Regex("\"${Regex.escape(key)}\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").find(body)?.groupValues?.get(1)
            ?.replace("\\\"", "\"")?.replace("\\\\", "\\")

    /** The first non-negative integer value of [key] in [body]. */
    fun intAfter(body: String, key: String): Int? =
        Regex("\"${Regex.escape(key)}\"\\s*:\\s*(\\d+)").find(body)?.groupValues?.get(1)?.toIntOrNull()

    /** The string items of the array value of [key] in [body]; empty when there is none. */
    fun stringsAfter(body: String, key: String): List<String> {
        val array = Regex("\"${Regex.escape(key)}\"\\s*:\\s*\\[([^\\]]*)]").find(body)?.groupValues?.get(1)
            ?: return emptyList()
        return Regex("\"((?:[^\"\\\\]|\\\\.)*)\"").findAll(array).map { it.groupValues[1] }.toList()
    }
}
