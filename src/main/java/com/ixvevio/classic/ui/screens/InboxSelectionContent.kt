/*
 * Switches the inbox top bar between a search bar, when nothing is selected, and a selection bar
 * that runs bulk actions on the selected threads. The selected rows come from matching the
 * selected ids against the current thread list. Each action either calls the view model and clears
 * the selection, or stores the rows in the move or snooze state and leaves the selection as it is.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ixvevio.classic.mail.ThreadRow
import com.ixvevio.classic.swipe.SwipeAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun InboxSelectionContent(
    accountLabel: String,
    activeEmail: String?,
    scope: CoroutineScope,
    drawerState: DrawerState,
    vm: MailboxViewModel,
    threadsState: State<List<ThreadRow>>,
    inSnoozedState: State<Boolean>,
    selectionState: MutableState<Set<String>>,
    folderLabelState: State<String>,
    showAccountSheetState: MutableState<Boolean>,
    moveTargetRowsState: MutableState<List<ThreadRow>?>,
    snoozeFromReaderState: MutableState<Boolean>,
    snoozeRowsState: MutableState<List<ThreadRow>?>,
) {
    val selectedIds = selectionState.value
    if (selectedIds.isEmpty()) {
        // A null active email falls back to the literal "account".
        MailSearchBar(
            folderLabel = folderLabelState.value,
            accountLabel = accountLabel,
            accountEmail = activeEmail ?: "account",
            onMenuClick = { openDrawer(scope, drawerState) },
            onSearchClick = { activateSearch(vm) },
            onAccountClick = { showAccountSheet(showAccountSheetState) },
        )
    } else {
        val rows = threadsState.value
        // Ids that are no longer in the thread list are dropped here, but the count below uses the
        // raw selection size. For example, 3 selected ids with 1 missing from the list shows 3 but
        // acts on 2 rows.
        val selectedRows = rows.filter { selectionState.value.contains(it.threadId) }
        SelectionBar(
            selectedCount = selectionState.value.size,
            anyUnread = selectedRows.any(ThreadRow::isUnread),
            inSnoozedView = inSnoozedState.value,
            onClearSelection = { clearSelection(selectionState) },
            onArchive = { archiveSelection(selectionState, vm, selectedRows) },
            onDelete = { deleteSelection(selectionState, vm, selectedRows) },
            onToggleRead = { toggleReadState(selectionState, vm, selectedRows) },
            onMoveTo = { setMoveTargets(selectedRows, moveTargetRowsState) },
            onSelectAll = { selectAllThreads(threadsState, selectionState) },
            onToggleStar = { toggleStar(selectionState, vm, selectedRows) },
            onToggleSnooze = { toggleSnoozeOrUnsnooze(vm, selectedRows, inSnoozedState, selectionState, snoozeFromReaderState, snoozeRowsState) },
        )
    }
}

private fun openDrawer(scope: CoroutineScope, drawerState: DrawerState) {
    // open is a suspend call, so it runs in the supplied scope instead of directly in the click
    // handler.
    scope.launch { drawerState.open() }
}

private fun showAccountSheet(showAccountSheetState: MutableState<Boolean>) {
    showAccountSheetState.value = true
}

private fun clearSelection(selectionState: MutableState<Set<String>>) {
    selectionState.value = emptySet()
}

private fun activateSearch(vm: MailboxViewModel) {
    vm.setSearchActive(true)
}

private fun toggleSnoozeOrUnsnooze(
    vm: MailboxViewModel,
    selectedRows: List<ThreadRow>,
    inSnoozedState: State<Boolean>,
    selectionState: MutableState<Set<String>>,
    snoozeFromReaderState: MutableState<Boolean>,
    snoozeRowsState: MutableState<List<ThreadRow>?>,
) {
    // In the snoozed view the rows are unsnoozed at once and the selection is cleared. Otherwise
    // the rows are only stored for snoozing, marked as not coming from the reader, and the
    // selection stays.
    if (inSnoozedState.value) {
        vm.unsnooze(selectedRows)
        selectionState.value = emptySet()
    } else {
        snoozeFromReaderState.value = false
        snoozeRowsState.value = selectedRows
    }
}

private fun selectAllThreads(threadsState: State<List<ThreadRow>>, selectionState: MutableState<Set<String>>) {
    // Replaces the selection instead of adding to it, and duplicate thread ids collapse into one
    // entry.
    selectionState.value = threadsState.value.mapTo(HashSet(), ThreadRow::threadId)
}

private fun archiveSelection(
    selectionState: MutableState<Set<String>>,
    vm: MailboxViewModel,
    selectedRows: List<ThreadRow>,
) {
    // The rows were captured when the bar was composed, so clearing the selection first does not
    // change which rows are archived.
    selectionState.value = emptySet()
    vm.performBulk(SwipeAction.ARCHIVE, selectedRows)
}

private fun deleteSelection(
    selectionState: MutableState<Set<String>>,
    vm: MailboxViewModel,
    selectedRows: List<ThreadRow>,
) {
    selectionState.value = emptySet()
    vm.performBulk(SwipeAction.DELETE, selectedRows)
}

private fun toggleReadState(
    selectionState: MutableState<Set<String>>,
    vm: MailboxViewModel,
    selectedRows: List<ThreadRow>,
) {
    selectionState.value = emptySet()
    // Any unread row marks the whole batch read. For example, 3 rows with 1 unread gives
    // MARK_READ, and 3 rows all read gives MARK_UNREAD.
    val action = if (selectedRows.any(ThreadRow::isUnread)) SwipeAction.MARK_READ else SwipeAction.MARK_UNREAD
    vm.performBulk(action, selectedRows)
}

private fun toggleStar(
    selectionState: MutableState<Set<String>>,
    vm: MailboxViewModel,
    selectedRows: List<ThreadRow>,
) {
    // Unstars every row when all are starred, otherwise stars the unstarred ones.
    val target = selectedRows.isEmpty() || !selectedRows.all(ThreadRow::starred)
    // Only rows whose star differs from the target are toggled, with one view model call each. For
    // example, 2 starred and 1 unstarred gives target true and a single toggle, and an empty list
    // toggles nothing.
    selectedRows.filter { it.starred != target }.forEach { vm.toggleStar(it) }
    selectionState.value = emptySet()
}

private fun setMoveTargets(selectedRows: List<ThreadRow>, moveTargetRowsState: MutableState<List<ThreadRow>?>) {
    // The selection is left intact, and only the shared move target list is set.
    moveTargetRowsState.value = selectedRows
}
