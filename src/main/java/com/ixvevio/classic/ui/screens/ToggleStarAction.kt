/*
 * Forwards a star toggle for its bound row to the view model that vmState holds at the moment of
 * the call.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.State

import com.ixvevio.classic.mail.ThreadRow

/** Stars/unstars [row] via the view model. */
internal class ToggleStarAction(
    private val vmState: State<MailboxViewModel>,
    private val row: ThreadRow,
) : () -> Unit {
    override fun invoke() {
        vmState.value.toggleStar(row)
    }
}
