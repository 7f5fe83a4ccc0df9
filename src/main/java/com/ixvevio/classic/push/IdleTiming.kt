package com.ixvevio.classic.push

/** Timing rules of the IDLE connection. */
object IdleTiming {
    private const val FIRST_BACKOFF_MS = 5_000L
    private const val MAX_BACKOFF_MS = 5 * 60_000L

    /**
     * Delay before reconnect attempt [attempt] (0 for the first failure after a success):
     * 5 s, doubling each time, capped at 5 minutes.
     */
    fun backoffDelayMs(attempt: Int): Long =
        // The shift is capped so a long outage cannot overflow the Long.
        (FIRST_BACKOFF_MS shl attempt.coerceIn(0, 16)).coerceAtMost(MAX_BACKOFF_MS)
}
