package com.ixvevio.classic.search

/**
 * Campos de uma mensagem do cache avaliados pelo [LocalMessageMatcher]: remetente em nome e
 * e-mail separados, e `seen`/`flagged` já decodificados.
 */
data class MessageFields(
    val folder: String,
    val subject: String?,
    val fromName: String?,
    val fromEmail: String?,
    val toList: String?,
    val snippet: String?,
    val dateEpochMs: Long,
    val seen: Boolean,
    val flagged: Boolean,
)
