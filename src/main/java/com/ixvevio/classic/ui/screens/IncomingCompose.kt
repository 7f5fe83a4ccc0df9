package com.ixvevio.classic.ui.screens

/**
 * A pending compose request with prefilled fields.
 *
 * [token] defaults to a fresh value per instance, so two requests with the
 * same [prefill] are still not equal.
 */
data class IncomingCompose(
    val prefill: ComposePrefill,
    val token: Long = System.nanoTime(),
)
