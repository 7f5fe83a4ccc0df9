package com.ixvevio.classic.mail

/** Result of comparing a fresh server sync against the cache baseline. */
data class SyncDiff(
  val newUids: List<String>,
  val removed: List<String>,
  val flagChanges: List<FlagChange>,
) {
  /**
   * True when the sync found nothing new, removed or changed.
   */
  val isEmpty get() = newUids.isEmpty() && removed.isEmpty() && flagChanges.isEmpty()
}
