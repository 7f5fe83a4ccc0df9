package com.ixvevio.classic.search

/**
 * Aplica um [SearchQuery] localmente sobre os campos de uma mensagem do cache, com a mesma
 * semântica das chaves geradas pelo [ImapSearchTranslator]. Uma query vazia não casa nada.
 */
object LocalMessageMatcher {

    fun matches(query: SearchQuery, fields: MessageFields): Boolean {
        // An empty query rejects every message instead of accepting all.
        if (query.isEmpty) return false

        val subj = fields.subject ?: ""
        // Missing parts become empty strings. A needle matches name or email, or spans both only
        // through the joining space.
        val sender = (fields.fromName ?: "") + " " + (fields.fromEmail ?: "")
        val to = fields.toList ?: ""
        val body = fields.snippet ?: ""

        for (c in query.clauses) when (c) {
            is SearchClause.Text -> {
                // OR entre os campos, ignorando caixa.
                val hit = sender.contains(c.value, ignoreCase = true) ||
                    subj.contains(c.value, ignoreCase = true) ||
                    to.contains(c.value, ignoreCase = true) ||
                    body.contains(c.value, ignoreCase = true)
                // A clause fails when hit equals negated: a positive clause needs a hit and a
                // negated one needs a miss. The first failing clause ends the AND.
                if (hit == c.negated) return false
            }
            is SearchClause.Field -> {
                val hay = when (c.kind) {
                    FieldKind.FROM -> sender
                    FieldKind.TO -> to
                    FieldKind.SUBJECT -> subj
                }
                if (hay.contains(c.value, ignoreCase = true) == c.negated) return false
            }
            is SearchClause.Flag -> {
                // MessageFields não traz as partes da mensagem: `has:attachment` nunca casa.
                val hit = when (c.kind) {
                    FlagKind.UNREAD -> !fields.seen
                    FlagKind.STARRED -> fields.flagged
                    FlagKind.HAS_ATTACHMENT -> false
                }
                if (hit == c.negated) return false
            }
            is SearchClause.Date -> {
                val hit = when (c.kind) {
                    // This compares exact milliseconds, not days. AFTER includes a message dated
                    // exactly at epochMs.
                    DateKind.BEFORE -> fields.dateEpochMs < c.epochMs
                    DateKind.AFTER -> fields.dateEpochMs >= c.epochMs
                }
                if (hit == c.negated) return false
            }
            is SearchClause.Folder -> {
                // Nome da pasta comparado sem diferenciar caixa.
                if (!fields.folder.equals(c.name, ignoreCase = true)) return false
            }
        }
        return true
    }

    /**
     * An empty needle is found at index 0, so an empty value always hits.
     */
    private fun String.contains(needle: String, ignoreCase: Boolean): Boolean =
        indexOf(needle, ignoreCase = ignoreCase) >= 0
}
