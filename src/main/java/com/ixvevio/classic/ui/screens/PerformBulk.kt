package com.ixvevio.classic.ui.screens

import com.ixvevio.classic.mail.ThreadRow
import com.ixvevio.classic.swipe.SwipeAction
import com.ixvevio.classic.swipe.SwipeEffect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

// Waits for the previous bulk job, applies each effect locally, then runs the server side;
// server failures are reverted locally, unhidden and counted.
private suspend fun CoroutineScope.performBulk(
    effectsList: List<SwipeEffect>,
    model: MailboxViewModel,
    offerUndo: Boolean,
    action: SwipeAction,
    rows: List<ThreadRow>,
    afterApply: (() -> Unit)?,
    onFolderMoved: (suspend (MailboxViewModel.AppliedSwipe, String?) -> Unit)?,
    previousJob: Job?,
) {
    // Joining first keeps bulk runs in order, so an earlier run cannot overwrite bulkApplied
    // during this one.
    previousJob?.join()
    // Local apply, keeping the cached message so a failed server step can be reverted.
    val applied = mutableListOf<MailboxViewModel.AppliedSwipe>()
    for (e in effectsList) {
        val original = if (e.changesFolder) {
            model.repo.cachedMessage(e.fromFolder, e.uid)
        } else {
            null
        }
        try {
            model.applySwipeLocal(e)
            applied += MailboxViewModel.AppliedSwipe(e, original, null)
        } catch (ignored: Exception) {
            // A step that fails locally is never recorded, so it gets no server call and no undo
            // entry.
            model.unhide(e)
        }
    }
    model.bulkApplied = applied
    // The count is every selected row, including any that failed locally.
    if (offerUndo) model._bulkEvent.value = MailboxViewModel.BulkEvent(action, rows.size, true)
    afterApply?.invoke()

    // Server pass.
    var failed = 0
    val confirmed = mutableListOf<MailboxViewModel.AppliedSwipe>()
    for (step in applied) {
        try {
            val actual = model.applySwipeServer(step.effect, null)
            // destUid keeps the uid the server reported.
            confirmed += step.copy(destUid = actual)
            onFolderMoved?.invoke(step, actual)
        } catch (e: CancellationException) {
            throw e   // cancelled: stop without reverting
        } catch (ignored: Exception) {
            failed++
            try {
                // Only folder-changing effects have a snapshot; other reverts get null.
                model.revertSwipeLocal(step.effect, step.original)
            } catch (revertError: Throwable) {
                // best-effort; don’t strand later steps
            }
            model.unhide(step.effect)
        }
    }
    // Keep only the ops the server confirmed; report how many failed.
    model.bulkApplied = confirmed
    if (failed > 0) model._bulkEvent.value = MailboxViewModel.BulkEvent(action, failed, false)
}
