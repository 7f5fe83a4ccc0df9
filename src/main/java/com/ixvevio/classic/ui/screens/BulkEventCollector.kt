/*
 * Turns each new bulk-action event into one 8-second snackbar, then has the view model undo or
 * dismiss the event. The label comes from actionLabel, Undo text from swipeActionUndoLabel, and
 * the shared lastBulkId decides which events are new.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows the snackbar for a bulk action event, offering Undo when the event
 * allows it. The last seen id keeps the same event from being shown twice.
 */
internal class BulkEventCollector(
    private val ctx: Context,
    private val snackbarHostState: SnackbarHostState,
    private val vm: MailboxViewModel,
    private val lastBulkId: MutableState<Long>,
) : FlowCollector<MailboxViewModel.BulkEvent?> {
    override suspend fun emit(ev: MailboxViewModel.BulkEvent?) {
        if (ev == null) return
        // An undone, successful event only records its id and shows nothing; an undone failed
        // event still reaches the id check below.
        if (ev.undone && ev.success) {
            lastBulkId.value = ev.id
        } else if (lastBulkId.value != ev.id) {
            // The id is stored before showTimed suspends, so a later emission with the same id is
            // skipped.
            lastBulkId.value = ev.id
            val label =
                buildString {
                    val action = actionLabel(ev.action, ctx)
                    if (!ev.success) {
                        // A failed action is reported as "Couldn't finish: …".
                        append("Couldn't finish: ")
                        append(action.lowercase())
                    } else {
                        append(action)
                        // With a count of 3 and an action label of Archive, the text becomes
                        // "Archive · 3 conversations"; a count of 1 leaves just "Archive".
                        if (ev.count > 1) {
                            append(" · ")
                            append(ev.count)
                            append(" conversations")
                        }
                    }
                }
            val actionLabel =
                if (ev.offersUndo) swipeActionUndoLabel(ctx) else null
            val result =
                showTimed(
                    snackbarHostState,
                    label,
                    actionLabel,
                    8000L,
                )
            if (result == SnackbarResult.ActionPerformed) {
                vm.undoBulk()
            } else {
                vm.dismissBulkEvent()
            }
        }
    }
}
