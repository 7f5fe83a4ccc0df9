/*
 * Sets the shared move-target state to a one-element list holding the row whose move-to action
 * fired, replacing any earlier target.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.MutableState

import com.ixvevio.classic.mail.ThreadRow

/** Marks [it] as the row to move. */
internal class MoveTargetCallback(
    private val moveTargetRowsDelegate: MutableState<List<ThreadRow>?>,
) : (ThreadRow) -> Unit {
    override fun invoke(it: ThreadRow) {
        moveTargetRowsDelegate.value = listOf(it)
    }
}
