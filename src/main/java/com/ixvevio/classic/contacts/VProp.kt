package com.ixvevio.classic.contacts

// One parsed vCard property line: group, NAME, params, value.
data class VProp(
    val group: String,
    val name: String,
    val params: List<Pair<String, String>>,
    val value: String,
) {
    // Values of TYPE and bare params, lower-cased, split on commas, blanks dropped.
    fun types(): List<String> =
        params.filter { it.first == "TYPE" || it.first == "" }
            .flatMap { it.second.split(',') }
            .map { it.trim().lowercase() }
            .filter { it.isNotEmpty() }

    // Serialize the property back to a content line.
    fun rawLine(): String = buildString {
        if (group.isNotEmpty()) append(group).append('.')
        append(name)
        for ((k, v) in params) {
            append(';')
            // A param with an empty key is a bare value such as ;HOME and is written back without
            // a name or '='.
            if (k.isNotEmpty()) {
                append(k).append('=')
                append(paramValue(v))
            } else {
                append(v)
            }
        }
        // The value is written exactly as stored, with no escaping or line folding.
        append(':').append(value)
    }

    // Quotes a value holding ; : , or " unless it is already quoted; inner double quotes become single quotes.
    private fun paramValue(v: String): String {
        // Example: work,voice becomes "work,voice"; "x" stays unchanged.
        return if (v.contains(Regex("[;:,\"]")) && !(v.startsWith("\"") && v.endsWith("\"")))
            "\"" + v.replace('"', '\'') + "\""
        else v
    }
}
