/*
 * Reverts recorded bulk swipes newest first, applying each inverse on the server and then locally;
 * a failing item is logged and reported, and the loop continues.
 */
package com.ixvevio.classic.ui.screens

import android.util.Log
import com.ixvevio.classic.swipe.SwipeAction
import com.ixvevio.classic.swipe.SwipePlanner
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

internal suspend fun MailboxViewModel.undoBulk(
    countdownJob: Job?,
    action: SwipeAction,
) {
    // The batch is read only after the countdown job completes.
    countdownJob?.join()
    val todo = bulkApplied
    // Cleared before the loop so a repeated undo finds nothing to revert.
    bulkApplied = emptyList()
    for (a in todo.asReversed()) {
        val inverse = SwipePlanner.undo(a.effect)
        try {
            applySwipeServer(inverse, a)
            applySwipeLocal(inverse)
            // Re-insert the pre-action snapshot so fields server undo
            // can't recover come back too.
            a.original?.let { repo.upsertCachedMessage(it) }
            unhide(a.effect)
        } catch (ce: CancellationException) {
            // Rethrown so cancellation stops the loop instead of being reported as a failed item.
            throw ce
        } catch (e: Exception) {
            Log.w(TAG_SWIPE, "bulk undo failed: ${e.message}")
            _bulkEvent.value = MailboxViewModel.BulkEvent(action, 1, false, true)
        }
    }
}
