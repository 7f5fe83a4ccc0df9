package com.ixvevio.classic.mail

import java.util.regex.Pattern

/**
 * محلل استجابة قائمة العلامات.
 * يدوي بلا مكتبات، ومتسامح مع غياب الحقول.
 */
object LabelJson {

    /**
     * يستخرج مصفوفة "labels" من استجابة GET /api/v1/webmail/labels:
     *   { "labels": [ { "id": 3, "name": "عمل", "color": "blue", "unread": 2 }, ... ] }
     */
    fun parseLabels(body: String): List<LabelInfo> {
        // Matches the first "labels" array anywhere in the body, even one inside a nested object.
        val openMatch = Pattern.compile("\"labels\"\\s*:\\s*\\[").matcher(body)
        if (!openMatch.find()) return emptyList()
        val start = openMatch.end()
        val result = mutableListOf<LabelInfo>()
        // Depth counts braces so only top-level array elements are cut out; nested objects stay
        // inside their parent's substring.
        var depth = 0
        var objectStart = -1
        var i = start
        while (i < body.length) {
            when (body[i]) {
                '{' -> {
                    if (depth == 0) objectStart = i
                    depth++
                }
                '}' -> {
                    depth--
                    if (depth == 0 && objectStart >= 0) {
                        val obj = body.substring(objectStart, i + 1)
                        // Elements without an id or a non-empty name are skipped.
                        parseOneLabel(obj)?.let { result += it }
                        objectStart = -1
                    }
                }
                ']' -> if (depth == 0) return result
            }
            i++
        }
        // Without a closing bracket, the objects completed so far are returned.
        return result
    }

    /**
     * ينسّق معرّفات العلامات كنص مفصول بفواصل.
     */
    fun csv(ids: List<Int>): String = ids.joinToString(",")

    /** يحلّ سلسلة معرّفات مفصولة بفواصل إلى قائمة أرقام صالحة. */
    fun idsFromCsv(csv: String?): List<Int> {
        if (csv == null) return emptyList()
        // Blank or non-numeric parts are dropped: " 3, x,,5" gives [3, 5].
        return csv.split(',')
            .mapNotNull { it.trim().toIntOrNull() }
    }

    /** يحلل عنصراً واحداً من العلامة: { "id": 3, "name": "عمل", "color": "blue", "unread": 2 }. */
    fun parseOneLabel(obj: String): LabelInfo? {
        val id = AliasJson.intAfter(obj, "id") ?: return null
        val name = AliasJson.stringAfter(obj, "name").orEmpty()
        if (name.isEmpty()) return null
        val color = AliasJson.stringAfter(obj, "color") ?: "green"
        val unread = AliasJson.intAfter(obj, "unread") ?: 0
        return LabelInfo(id, name, color, unread)
    }
}
