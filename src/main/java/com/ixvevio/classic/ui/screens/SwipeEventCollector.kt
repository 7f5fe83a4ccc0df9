package com.ixvevio.classic.ui.screens

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows the snackbar for a new swipe event and then undoes or dismisses it,
 * depending on whether the snackbar action was used.
 */
internal class SwipeEventCollector(
    private val shownSwipeEvent: MutableState<MailboxViewModel.SwipeEvent?>,
    private val snackbarHostState: SnackbarHostState,
    private val ctx: Context,
    private val vm: MailboxViewModel,
) : FlowCollector<MailboxViewModel.SwipeEvent?> {
    override suspend fun emit(value: MailboxViewModel.SwipeEvent?) {
        if (value == null) return
        // Skips undone events and the event already on screen, compared by equality, so a
        // re-emission does not stack a second snackbar.
        if (!value.undone && shownSwipeEvent.value != value) {
            shownSwipeEvent.value = value
            val label =
                swipeLabel(value, ctx)
            // Only events that can be undone offer an Undo action.
            val actionLabel =
                if (value.offersUndo) swipeActionUndoLabel(ctx) else null
            val result =
                showTimed(
                    snackbarHostState,
                    label,
                    actionLabel,
                    8000L,
                )
            // Cleared once the snackbar is gone, whatever its outcome, so the next event compares
            // against null.
            shownSwipeEvent.value = null
            // A timeout or swipe-away counts as dismissal, not undo.
            if (result == SnackbarResult.ActionPerformed) {
                vm.undoSwipe()
            } else {
                vm.dismissSwipeEvent()
            }
        }
    }
}
