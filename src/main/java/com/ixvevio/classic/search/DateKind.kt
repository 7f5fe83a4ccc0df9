package com.ixvevio.classic.search

/**
 * Filtro de data de uma cláusula: `BEFORE` (antes do instante) e `AFTER` (a partir dele).
 */
enum class DateKind { BEFORE, AFTER }
