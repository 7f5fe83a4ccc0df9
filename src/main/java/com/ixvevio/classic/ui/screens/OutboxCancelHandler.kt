package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.outbox.OutboxItem

// InboxScreen's outbox sheet content: lists the outbox and lets the user cancel a queued item.
internal class OutboxCancelHandler(
    private val app: IxvevioApp,
    private val activeEmail: String?,
    private val vm: MailboxViewModel,
    private val showOutbox: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        OutboxScreen(
            outbox = app.outbox,
            activeEmail = activeEmail.orEmpty(),
            onDismiss = { hideOutbox(showOutbox = showOutbox) },
            onCancel = { item -> cancelOutboxItem(app, vm, showOutbox, item) },
        )
    }

    private companion object {
        /**
         * Dismissing only hides the sheet and leaves the outbox untouched.
         */
        private fun hideOutbox(showOutbox: MutableState<Boolean>) {
            showOutbox.value = false
        }

        private fun cancelOutboxItem(
            app: IxvevioApp,
            vm: MailboxViewModel,
            showOutbox: MutableState<Boolean>,
            item: OutboxItem,
        ) {
            // Cancel the queued item; if it comes back, restore it into compose with its
            // original content, then hide the sheet.
            val restored = app.outbox.cancel(item.id)
            // When cancel returns null, nothing is restored and the sheet stays open.
            if (restored != null) {
                vm.restoreCompose(restored.first, restored.second)
                // The sheet is hidden only after the restored content has been handed to compose.
                showOutbox.value = false
            }
        }
    }
}
