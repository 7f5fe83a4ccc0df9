/*
 * Outbox notifications form a closed set: an item is queued with its send time and delay, sent
 * through an account, or failed with its error and retry flag.
 */
package com.ixvevio.classic.outbox

sealed interface OutboxEvent {
    data class Queued(val id: String, val subject: String, val sendAtMs: Long, val delayMs: Long) : OutboxEvent
    data class Sent(val id: String, val subject: String, val account: String) : OutboxEvent
    data class Failed(val id: String, val subject: String, val error: String, val willRetry: Boolean) : OutboxEvent
}
