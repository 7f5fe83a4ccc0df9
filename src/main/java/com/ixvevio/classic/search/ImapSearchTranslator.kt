package com.ixvevio.classic.search

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Traduz um [SearchQuery] na expressão de critérios do IMAP SEARCH. Valores de texto vão como
 * quoted string (ver [sanitize]); datas como `dd-MMM-yyyy` em UTC; `has:attachment` e pasta não
 * viram critério.
 */
object ImapSearchTranslator {

    /**
     * Expressão de chaves IMAP (SEM o prefixo `SEARCH` e sem CHARSET), p. ex.
     * `UNSEEN FROM "x" BEFORE 01-Jan-2025`, ou `null` quando nenhuma cláusula vira critério.
     */
    fun buildKeys(query: SearchQuery): String? {
        // Clauses are ANDed by joining with spaces. A text or field clause whose value sanitizes
        // to null is dropped rather than sent as an empty string.
        val out = ArrayList<String>()
        for (c in query.clauses) {
            when (c) {
                is SearchClause.Text -> {
                    val atom = sanitize(c.value) ?: continue
                    out.add((if (c.negated) "NOT TEXT " else "TEXT ") + atom)
                }
                is SearchClause.Field -> {
                    val atom = sanitize(c.value) ?: continue
                    val term = when (c.kind) {
                        FieldKind.FROM -> "FROM $atom"
                        FieldKind.TO -> "TO $atom"
                        FieldKind.SUBJECT -> "SUBJECT $atom"
                    }
                    out.add(if (c.negated) "NOT $term" else term)
                }
                is SearchClause.Flag -> {
                    val term = when (c.kind) {
                        // UNSEEN = não-lidas; o negado é SEEN.
                        FlagKind.UNREAD -> if (c.negated) "SEEN" else "UNSEEN"
                        FlagKind.STARRED -> if (c.negated) "UNFLAGGED" else "FLAGGED"
                        // IMAP não indexa anexo: não vira critério (ver [hasAttachmentFilter]).
                        FlagKind.HAS_ATTACHMENT -> null
                    }
                    if (term != null) {
                        out.add(term)
                    }
                }
                is SearchClause.Date -> {
                    // BEFORE/SINCE do IMAP são por dia. Negação = NOT.
                    val key = when (c.kind) {
                        DateKind.BEFORE -> "BEFORE "
                        DateKind.AFTER -> "SINCE "
                    }
                    // Only the day survives formatting. BEFORE excludes the whole UTC day of
                    // epochMs, and SINCE includes it.
                    val term = key + imapDate(c.epochMs)
                    out.add(if (c.negated) "NOT $term" else term)
                }
                is SearchClause.Folder -> {
                    // Não entra como critério de SEARCH.
                }
            }
        }
        // The result is null instead of an empty string, so callers must handle a query with no
        // IMAP criteria.
        return if (out.isEmpty()) null else out.joinToString(" ")
    }

    /**
     * Prepara um valor como quoted string do SEARCH: escapa `"` e `\`, troca caracteres de controle e
     * não-ASCII por `?` e apara as bordas. Devolve `null` se sobrar vazio ou se nenhum caractere do
     * valor original foi mantido (só marcadores `?`).
     */
    fun sanitize(value: String): String? {
        val sb = StringBuilder()
        var keptAny = false
        for (ch in value) {
            // An escaped quote or backslash is still appended and counts as kept. For example, a"b
            // becomes "a\"b".
            if (ch == '"' || ch == '\\') {
                // Aspas e barra são escapadas dentro da quoted string.
                sb.append('\\')
            } else if (ch < ' ' || ch >= '\u007f') {
                // Controle e não-ASCII viram `?`.
                sb.append('?')
                // Skipping keptAny here means a value made only of control or non-ASCII characters
                // gives null. For example, "çã" becomes "??" and is rejected.
                continue
            }
            sb.append(ch)
            keptAny = true
        }
        // Trimming after escaping drops spaces at both ends, so "  " returns null.
        val result = sb.toString().trim()
        if (result.isEmpty() || !keptAny) return null
        return "\"$result\""
    }

    /**
     * Sentido do filtro de anexo declarado no [query]: `true` se houver algum `has:attachment`
     * positivo, `false` se só houver negados, ou `null` se não houver nenhum.
     */
    fun hasAttachmentFilter(query: com.ixvevio.classic.search.SearchQuery): Boolean? {
        var result: Boolean? = null
        for (c in query.clauses) {
            if (c is SearchClause.Flag && c.kind == FlagKind.HAS_ATTACHMENT) {
                // A positive clause wins wherever it appears. Negated ones only matter when no
                // positive exists.
                if (!c.negated) return true
                result = false
            }
        }
        return result
    }

    /** Data no formato do IMAP SEARCH (`dd-MMM-yyyy`, p. ex. `01-Jan-2025`) em UTC. */
    fun imapDate(epochMs: Long): String {
        // A new formatter is built per call because SimpleDateFormat is not thread-safe. Locale.US
        // keeps the English month names that IMAP expects, so epoch 0 gives 01-Jan-1970.
        val f: DateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
        f.timeZone = TimeZone.getTimeZone("UTC")
        return f.format(Date(epochMs))
    }
}
