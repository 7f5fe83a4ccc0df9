/*
 * Flips one thread's membership in the shared selection set after a long-press haptic pulse.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

import com.ixvevio.classic.mail.ThreadRow

/** Toggles [row] in or out of the selection set, with haptic feedback. */
internal class ToggleSelectionAction(
    private val haptics: HapticFeedback,
    private val row: ThreadRow,
    private val selectionDelegate: MutableState<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
        val selection = selectionDelegate.value
        // A new set is assigned rather than changed in place, so the state registers the change.
        // For example, {a, b} with row b becomes {a}, and with row c becomes {a, b, c}.
        selectionDelegate.value =
            if (selection.contains(row.threadId)) selection - row.threadId else selection + row.threadId
    }
}
