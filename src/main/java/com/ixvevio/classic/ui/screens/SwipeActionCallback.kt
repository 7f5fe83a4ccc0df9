package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.State

import com.ixvevio.classic.mail.ThreadRow
import com.ixvevio.classic.swipe.SwipeAction

/** Applies a swipe [SwipeAction] to [row] via the view model. */
internal class SwipeActionCallback(
    private val vmState: State<MailboxViewModel>,
    private val row: ThreadRow,
) : (SwipeAction) -> Unit {
    override fun invoke(action: SwipeAction) {
        // A single swipe goes through the bulk path as a one-row list. The view model is read when
        // the swipe fires.
        vmState.value.performBulk(action, listOf(row))
    }
}
