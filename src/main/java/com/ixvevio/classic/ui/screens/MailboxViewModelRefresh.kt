package com.ixvevio.classic.ui.screens

import android.util.Log

import com.ixvevio.classic.data.MailRepository
import kotlin.coroutines.cancellation.CancellationException

/** Pull the current folder's headers. */
internal suspend fun refresh(vm: MailboxViewModel, user: Boolean) {
    try {
        if (user) vm._refreshing.value = true
        vm._syncing.value = true
        vm._error.value = null
        if (!vm.folderValidated) {
            // Marked before validating so a throwing validation is not retried on the next
            // refresh.
            vm.folderValidated = true
            vm.validateSelectedFolder()
        }
        var t0 = System.nanoTime(); val folder = vm.selectedFolder.value
        // Sync on the FG lane.
        val outcome = vm.repo.syncFolderFast(folder, MailRepository.Lane.FG)
        if (outcome.failed) {
            // Fail noisy only when the user is looking at an empty mailbox;
            // with a populated cache the data is still there.
            if (vm.threads.value.isEmpty()) {
                vm._error.value = "Can't reach the server. Tap to retry."
            }
        } else {
            // Re-check endReached against the cache: the end is reached once
            // the cache holds at least the server's reported total.
            val cached = vm.db.messageDao().count(folder)
            // A total of 0 never counts as the end. Example: a total of 120 with 120 cached gives
            // true; with 80 cached it gives false.
            vm._endReached.value = outcome.total > 0 && cached >= outcome.total
        }
        android.util.Log.d(
            "PERF",
            "sync folder=$folder ms=${(System.nanoTime() - t0) / 1_000_000} full=${outcome.full} changed=${outcome.changed} total=${outcome.total}",
        )

        // Everything below this line is cache warming and background upkeep.
        vm.warmInBackground(folder, user)
        // Fold in any server-side Send-As aliases / signature changes.
        vm.syncServerAliases()
        // Re-mirror the server-side label schema locally — debounced.
        vm.refreshLabelsSoon(user)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Failures in the upkeep steps above also land here and show as a sync failure.
        android.util.Log.w("SYNC", "refresh() failed: ${e.javaClass.simpleName}: ${e.message}")
        vm._error.value = "Sync failed: ${e.message}"
    } finally {
        // Both flags are cleared even when only syncing was raised.
        vm._syncing.value = false
        vm._refreshing.value = false
    }
}
