package com.ixvevio.classic.outbox

/**
 * Lifecycle state of a message held in the outbox.
 */
enum class OutboxState { PENDING, SENDING, FAILED }
