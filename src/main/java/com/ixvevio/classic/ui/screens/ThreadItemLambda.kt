/*
 * Draws the list entry at one index: a SwipeableThreadRow followed by a faint divider. It takes
 * the row from the list it was built with and binds each gesture to a small callback object for
 * that row: open, selection toggle, star, single-row swipe, and move-to. The general swipe handler
 * vmPerformSwipe is passed through unchanged, while onSwipeToBulk sends the action for this row
 * alone to the view model's performBulk.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback

import com.ixvevio.classic.mail.ThreadRow
import com.ixvevio.classic.swipe.SwipeAction
import com.ixvevio.classic.swipe.SwipeSettings

/** One swipeable thread row plus a divider. */
internal class ThreadItemLambda(
    private val items: List<ThreadRow>,
    private val compact: Boolean,
    private val openRow: (ThreadRow, String) -> Unit,
    private val haptics: HapticFeedback,
    private val vmState: State<MailboxViewModel>,
    private val vmPerformSwipe: (SwipeAction) -> Unit,
    private val foldersState: State<List<Folder>>,
    private val folderState: State<String>,
    private val swipeSettings: SwipeSettings,
    private val cs: ColorScheme,
    private val selectionDelegate: MutableState<Set<String>>,
    private val moveTargetRowsDelegate: MutableState<List<ThreadRow>?>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        i: Int,
    ) {
        // i must be within items; the caller passes count equal to the size of this same list.
        val row = items[i]
        // The selection set is read here, so changing it recomposes the rows. inSelection marks
        // this row, and anySelected tells every row that a selection exists. animateItem relies on
        // the stable keys given to the items call.
        SwipeableThreadRow(
            modifier = with(scope) { Modifier.animateItem() },
            row = row,
                        inSelection = row.threadId in selectionDelegate.value,
                        anySelected = selectionDelegate.value.isNotEmpty(),
                        compact = compact,
                        onOpen = OpenRowAction(openRow = openRow, row = row),
                        onToggle = ToggleSelectionAction(haptics = haptics, row = row, selectionDelegate = selectionDelegate),
                        onStar = ToggleStarAction(vmState = vmState, row = row),
                        onAction = vmPerformSwipe,
                        onSwipeToBulk = SwipeActionCallback(vmState = vmState, row = row),
                        folders = foldersState.value,
                        currentFolder = folderState.value,
                        settings = swipeSettings,
                        onMoveTo = MoveTargetCallback(moveTargetRowsDelegate = moveTargetRowsDelegate),
                    )
                    // The divider uses the theme outline colour at 35% opacity.
                    Divider(
                                     color = cs.outline.copy(alpha = 0.35f))
    }
}
