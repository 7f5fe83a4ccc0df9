/*
 * Outcome of an incremental folder update; all fields except fallbackToFull and info default to
 * zero or empty.
 */
package com.ixvevio.classic.mail

data class IncrementalResult(
    val fallbackToFull: Boolean,
    val info: SelectInfo,
    val total: Int = 0,
    val unseen: Int = 0,
    val newMessages: List<FetchedMessage> = emptyList(),
    val flagChanges: List<FlagChange> = emptyList(),
    val removedUids: List<String> = emptyList(),
    val threadRoots: Map<String, String> = emptyMap(),
    val uidValidityChanged: Boolean = false,
)
