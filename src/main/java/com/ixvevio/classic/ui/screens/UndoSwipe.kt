/*
 * Reverts one swipe once its countdown ends: the inverse goes to the server first, and local state
 * changes only if that succeeds.
 */
package com.ixvevio.classic.ui.screens

import android.util.Log
import com.ixvevio.classic.swipe.SwipePlanner
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

internal suspend fun MailboxViewModel.undoSwipe(
    countdownJob: Job?,
    applied: MailboxViewModel.AppliedSwipe,
) {
    countdownJob?.join()
    pendingServerJob = null
    // A pending swipe takes precedence over the one passed in.
    val a = pendingUndo ?: applied
    pendingUndo = null
    val inverse = SwipePlanner.undo(a.effect)
    try {
        applySwipeServer(inverse, a)
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Exception) {
        Log.w(TAG_SWIPE, "undo ${a.effect.action} failed: ${e.message}")
        _swipeEvent.value = MailboxViewModel.SwipeEvent(inverse, false)
        // Returns early, so on failure no local change is made.
        return
    }
    applySwipeLocal(inverse)
    // Re-insert the pre-action snapshot to restore fields that
    // server undo can't.
    a.original?.let { repo.upsertCachedMessage(it) }
    unhide(a.effect)
}
