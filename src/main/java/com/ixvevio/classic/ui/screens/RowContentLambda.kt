package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ixvevio.classic.mail.ThreadRow
import com.ixvevio.classic.swipe.SwipeAction

/**
 * Content of a swipeable thread row. A tap toggles selection while in selection mode
 * and opens the thread otherwise.
 */
internal fun rowContent(
    row: ThreadRow,
    selected: Boolean,
    compact: Boolean,
    selectionMode: Boolean,
    onToggleSelect: () -> Unit,
    onOpen: () -> Unit,
    onStar: () -> Unit,
    quick: (SwipeAction) -> Unit,
): @Composable () -> Unit = {
    ThreadListRow(
        row,
        selected,
        compact,
        remember(selectionMode, onToggleSelect, onOpen) { { if (selectionMode) { onToggleSelect() } else { onOpen() } } },
        onToggleSelect,
        onToggleSelect,
        onStar,
        remember(quick) { { quick(SwipeAction.ARCHIVE) } },
        remember(quick) { { quick(SwipeAction.DELETE) } },
        remember(quick, row) { { quick(if (row.isUnread) { SwipeAction.MARK_READ } else { SwipeAction.MARK_UNREAD }) } },
    )
}
