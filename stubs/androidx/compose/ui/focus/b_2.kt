// Stands for the minified name b_2 in androidx.compose.ui.focus: FocusOwnerImpl (internal in the
// library, so its public interface FocusManager takes its place).
@file:JvmName("FocusOwnerAdapter")
@file:OptIn(ExperimentalComposeUiApi::class)

package androidx.compose.ui.focus

import androidx.compose.ui.ExperimentalComposeUiApi

/** The focus manager the composition provides. */
typealias b_2 = FocusManager

/**
 * `moveFocus(FocusDirection(direction))`: 1 Next, 2 Previous, 3 Left, 4 Right, 5 Up, 6 Down,
 * 7 Enter, 8 Exit.
 */
fun FocusManager.d(direction: Int): Boolean = moveFocus(
    when (direction) {
        1 -> FocusDirection.Next
        2 -> FocusDirection.Previous
        3 -> FocusDirection.Left
        4 -> FocusDirection.Right
        5 -> FocusDirection.Up
        6 -> FocusDirection.Down
        7 -> FocusDirection.Enter
        8 -> FocusDirection.Exit
        else -> throw IllegalArgumentException("Unknown focus direction $direction")
    }
)
