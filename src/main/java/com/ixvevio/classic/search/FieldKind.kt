package com.ixvevio.classic.search

/**
 * Campos de endereço/texto que uma cláusula da query pode qualificar.
 */
enum class FieldKind { FROM, TO, SUBJECT }
