@file:JvmName("MailboxViewModelKt")

package com.ixvevio.classic.ui.screens

// Log tag for swipe diagnostics.
internal const val TAG_SWIPE = "IxvevioSwipe"

internal const val STARTUP_SYNC_DELAY_MS = 120L
// Minimum time between two warms of the same folder.
internal const val WARM_INTERVAL_MS = 45_000L
// Minimum time between folder-list refreshes unless forced or the list is empty.
internal const val FOLDER_LIST_INTERVAL_MS = 60_000L
/**
 * 600,000 ms is ten minutes between alias syncs.
 */
internal const val ALIAS_SYNC_INTERVAL_MS = 600_000L
