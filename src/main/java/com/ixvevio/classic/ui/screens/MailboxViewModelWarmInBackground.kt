package com.ixvevio.classic.ui.screens

import android.util.Log
import com.ixvevio.classic.data.MailRepository

/**
 * Refreshes the folder list, then syncs and prefetches other key folders; the current folder only
 * gets body prefetch.
 */
internal suspend fun MailboxViewModel.warmInBackground(forceFolderList: Boolean, current: String) {
  val now = System.currentTimeMillis()
  // Folder list is refreshed at most once a minute unless forced or still empty.
  if (forceFolderList || folders.value.isEmpty() || now - lastFolderListMs > FOLDER_LIST_INTERVAL_MS) {
    // Stamped before the refresh, so a failed refresh still waits a minute before retrying.
    lastFolderListMs = now
    repo.refreshFolders(MailRepository.Lane.BG)
  }
  // Read once, so every step of this pass uses the same limits.
  val unmetered = !isMetered()
  val wwStarted = System.nanoTime()
  // Prefetch more bodies of the current folder when the network is not metered.
  repo.prefetchBodies(current, if (unmetered) 25 else 8, 4)
  // Folder types kept warm besides the current one; Trash only on unmetered networks.
  val folderTypes: Set<String> = buildSet {
    add("INBOX"); add("SENT"); add("DRAFTS"); add("ARCHIVE")
    if (unmetered) add("TRASH")
  }
  val targets = folders.value
    .filter { it.type in folderTypes && it.name != current }
    .map { it.name }
  for (name in targets) {
    val prev = lastWarm[name] ?: 0L
    // Each folder is warmed at most once every 45 seconds.
    if (System.currentTimeMillis() - prev < WARM_INTERVAL_MS) continue
    // Stamped before syncing, so a failing folder is not retried for 45 seconds.
    lastWarm[name] = System.currentTimeMillis()
    // Failures of a single folder do not stop warming the others.
    runCatching { repo.syncFolderFast(name, MailRepository.Lane.BG) }
    runCatching { repo.prefetchBodies(name, if (unmetered) 12 else 4) }
  }
  Log.d(
    "PERF",
    "warm current=$current targets=${targets.size} ms=${(System.nanoTime() - wwStarted) / 1000000}",
  )
}
