package com.ixvevio.classic.ui.screens

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.MutableState
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.snooze.SnoozeScheduler
import com.ixvevio.classic.snooze.formatSnoozeLabel
import kotlinx.coroutines.flow.FlowCollector

// Shows the "… snoozed until …" snackbar with Undo for each new snooze event.
// The last seen id keeps the same event from being shown twice.
internal class SnoozeEventCollector(
    private val app: IxvevioApp,
    private val snackbarHostState: SnackbarHostState,
    private val vm: MailboxViewModel,
    private val lastSnoozeId: MutableState<Long>,
) : FlowCollector<MailboxViewModel.SnoozeEvent?> {
    override suspend fun emit(ev: MailboxViewModel.SnoozeEvent?) {
        if (ev == null) return
        // Refresh the reveal schedule before the snackbar suspends.
        SnoozeScheduler.schedule(app)
        // Undone or already shown -> nothing to surface (and nothing to undo).
        if (!ev.undone && lastSnoozeId.value != ev.id) {
            // Recorded before the snackbar suspends, so the same event re-emitted while it shows
            // is skipped.
            lastSnoozeId.value = ev.id
            val label =
                buildString {
                    // Singular for one, otherwise for example "3 conversations snoozed until …".
                    append(
                        if (ev.count > 1) {
                            "${ev.count} conversations"
                        } else {
                            "Conversation"
                        },
                    )
                    append(" snoozed until ")
                    append(formatSnoozeLabel(ev.untilMs))
                }
            val result =
                showTimed(
                    snackbarHostState,
                    label,
                    "Undo",
                    8000L,
                )
            // Only the Undo action reverts. A timeout or swipe-away dismisses.
            if (result == SnackbarResult.ActionPerformed) {
                vm.undoSnooze()
            } else {
                vm.dismissSnoozeEvent()
            }
        } else {
            // Undone or repeated events still mark their id as seen, so they never surface later.
            lastSnoozeId.value = ev.id
        }
    }
}
