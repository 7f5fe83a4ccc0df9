package com.ixvevio.classic.search

import com.ixvevio.classic.data.MessageEntity
import java.util.Locale

/**
 * Prefixos de resposta/encaminhamento (`Re:`, `Fw:`, `Fwd:`, `AW:`, `SV:`, com contador opcional
 * `[n]`), possivelmente repetidos, no início do subject.
 */
private val SUBJECT_PREFIX = Regex("^\\s*((re|fw|fwd|aw|sv)\\s*(\\[\\d+])?\\s*:\\s*)+", RegexOption.IGNORE_CASE)

/**
 * Agrupa hits por thread: pelo `threadId` quando houver, senão pelo subject normalizado na mesma
 * pasta (ou sozinho, se o subject for vazio). Cada grupo vira o hit mais recente, lido só se todos
 * forem lidos e com o tamanho do grupo; o resultado sai do mais recente para o mais antigo.
 */
fun groupHitsByThread(hits: List<SearchHit>): List<SearchHit> {
    val groups = LinkedHashMap<String, MutableList<SearchHit>>()
    for (hit in hits) {
        // For example, "RE: Fwd[2]: Hello " becomes "hello".
        val subjectKey = threadSubjectKey(hit.subject)
        val key = when {
            // The folder is part of the key, so the same threadId in two folders stays two groups.
            // The t:/u:/s: prefixes keep the key kinds from colliding.
            hit.threadId != null -> "t:" + hit.folder + "/" + hit.threadId
            // Each subject-less hit gets its own group, so unrelated messages with no subject are
            // never merged.
            subjectKey.isEmpty() -> "u:" + hit.key
            else -> "s:" + hit.folder + "/" + subjectKey
        }
        groups.getOrPut(key) { ArrayList() }.add(hit)
    }
    return groups.values.map { group ->
        val latest = group.maxBy { it.dateEpochMs }
        // For example, three hits with one unread give seen = false and threadCount = 3.
        latest.copy(seen = group.all { it.seen }, threadCount = group.size)
    }.sortedByDescending { it.dateEpochMs }
}

/** Sem `has:attachment` a query pode ser avaliada só com os campos do cache. */
fun canMatchLocally(query: SearchQuery): Boolean =
    query.clauses.none { it is SearchClause.Flag && it.kind == FlagKind.HAS_ATTACHMENT }

/** Escapa `\`, `%` e `_` para uso num padrão LIKE. */
fun escapeLike(value: String): String =
    value.replace("\\", "\\\\")   // backslash primeiro, senão `_` e `%` já escapados seriam dobrados
        .replace("%", "\\%")
        .replace("_", "\\_")

/**
 * This returns the first non-negated Text or Field value in clause order, for any field kind. It
 * returns null when every such clause is negated.
 */
fun firstPositiveTextValue(query: SearchQuery): String? =
    query.clauses.firstNotNullOfOrNull { clause ->
        when (clause) {
            is SearchClause.Text -> if (clause.negated) null else clause.value
            is SearchClause.Field -> if (clause.negated) null else clause.value
            else -> null
        }
    }

/** Chave de agrupamento por subject: sem os prefixos de [SUBJECT_PREFIX], aparada e em minúsculas. */
fun threadSubjectKey(subject: String?): String =
    subject.orEmpty().replace(SUBJECT_PREFIX, "").trim().lowercase(Locale.ROOT)

fun MessageEntity.toMessageFields() = MessageFields(
    folder = folder, subject = subject, fromName = fromName, fromEmail = fromEmail,
    toList = toList, snippet = snippet, dateEpochMs = dateEpochMs,
    seen = seen, flagged = flagged,
)

/** Hit de busca a partir de uma mensagem do cache (`local = true`). */
fun MessageEntity.toSearchHit() = SearchHit(
    folder = folder, uid = uid, fromName = fromName, fromEmail = fromEmail,
    subject = subject, snippet = snippet, dateEpochMs = dateEpochMs,
    seen = seen, local = true,
    threadId = threadId,
)
