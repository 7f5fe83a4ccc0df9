package com.ixvevio.classic.push

/** How the app learns about new mail. Persisted in [PushSettings]. */
enum class SyncMode {
    /** IMAP IDLE, with the 15-minute WorkManager poll as fallback. */
    PUSH,

    /** WorkManager polls every 15 minutes; no IDLE. */
    PERIODIC_15,

    /** No background work at all; checks only on demand. */
    MANUAL,
}
