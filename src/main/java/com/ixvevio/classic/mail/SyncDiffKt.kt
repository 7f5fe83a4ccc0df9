/*
 * Turns raw IMAP response lines into typed sync data and compares them with cached rows.
 * parseSelectInfo reads mailbox counters from a SELECT response. parseUidFlags turns FETCH lines
 * into ServerUidFlags, using labelIdsFromFlags for label keywords. diffAgainstCache then matches
 * those against CachedRowState by UID to build a SyncDiff.
 */
@file:JvmName("SyncDiffKt")

package com.ixvevio.classic.mail

/** Extracts the label ids encoded as `$qlblN` keywords in an IMAP FLAGS string. */
fun labelIdsFromFlags(flags: String): List<Int> {
  // The raw-string regex matches a literal $qlbl followed by digits: "\Seen $qlbl3 $qlbl12" gives
  // [3, 12], and ids too large for Int are dropped.
  val m = Regex("""\${'$'}qlbl(\d+)""").findAll(flags)
  return m.mapNotNull { it.groupValues[1].toIntOrNull() }.toList()
}

/** Reads EXISTS, UIDNEXT and UIDVALIDITY from a SELECT response; missing values stay 0. */
fun parseSelectInfo(resp: List<String>): SelectInfo {
  val existsRe = Regex("""^\* (\d+) EXISTS""")
  val uidNextRe = Regex("""\[UIDNEXT (\d+)\]""")
  val uidValidityRe = Regex("""\[UIDVALIDITY (\d+)\]""")
  var exists = 0
  var uidNext = 0L
  var uidValidity = 0L
  for (line in resp) {
    // Each value keeps its last match across the lines; a value with no match stays 0.
    existsRe.find(line)?.groupValues?.get(1)?.toIntOrNull()?.let { exists = it }
    uidNextRe.find(line)?.groupValues?.get(1)?.toLongOrNull()?.let { uidNext = it }
    uidValidityRe.find(line)?.groupValues?.get(1)?.toLongOrNull()?.let { uidValidity = it }
  }
  return SelectInfo(exists, uidNext, uidValidity)
}

/** Parses untagged `FETCH` lines into per-UID flag state. */
fun parseUidFlags(resp: List<String>): List<ServerUidFlags> {
  val uidRe = Regex("""\bUID (\d+)""")
  val flagsRe = Regex("""FLAGS \(([^)]*)\)""")
  val result = mutableListOf<ServerUidFlags>()
  for (line in resp) {
    // Only untagged FETCH lines count. Lines with no UID are skipped, and a line with no FLAGS
    // list yields all false and no labels.
    if (!line.startsWith("* ") || !line.contains(" FETCH ")) continue
    val uid = uidRe.find(line)?.groupValues?.get(1) ?: continue
    val flags = flagsRe.find(line)?.groupValues?.get(1) ?: ""
    result += ServerUidFlags(
      uid,
      flags.contains("\\Seen", ignoreCase = true),
      flags.contains("\\Flagged", ignoreCase = true),
      flags.contains("\\Deleted", ignoreCase = true),
      labelIdsFromFlags(flags),
    )
  }
  return result
}

/**
 * Compares cached rows with server state by UID; when a UID appears twice, the last entry wins in
 * each map.
 */
fun diffAgainstCache(
  server: List<ServerUidFlags>,
  cached: List<CachedRowState>,
): SyncDiff {
  val serverByUid = server.associateBy { it.uid }
  val cachedByUid = cached.associateBy { it.uid }
  val removed = mutableListOf<String>()
  val flagChanges = mutableListOf<FlagChange>()
  for (row in cached) {
    val s = serverByUid[row.uid]
    if (s == null || s.deleted) {
      // Gone from the server or marked \Deleted -> treat as removed.
      removed += row.uid
      continue
    }
    // Labels are compared after sorting, so a change in order alone is not reported; the
    // FlagChange carries the server's values.
    val changed = row.seen != s.seen ||
      row.flagged != s.flagged ||
      row.deleted != s.deleted ||
      row.labelIds.sorted() != s.labelIds.sorted()
    if (changed) {
      flagChanges += FlagChange(row.uid, s.seen, s.flagged, s.deleted, s.labelIds)
    }
  }
  // Highest UID first.
  val newlyArrived = server.filter {
    it.uid !in cachedByUid && !it.deleted
  }.map { it.uid }.sortedByDescending { it.toLongOrNull() ?: 0L }
  return SyncDiff(newUids = newlyArrived, removed = removed, flagChanges = flagChanges)
}
