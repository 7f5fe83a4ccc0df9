/*
 * Lists the folders that a batch of thread rows can be moved into, as a scrolling column of
 * full-width buttons. Tapping a folder asks the view model to move all of the rows to that
 * folder's name. It then clears both the move-target rows and the selection, which the caller
 * shares with this sheet.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.ixvevio.classic.data.FolderEntity
import com.ixvevio.classic.mail.ThreadRow
import com.ixvevio.classic.swipe.SwipeAction

/**
 * The rows are fixed when the sheet is built, while moveTargetRows and selection are written back
 * to reset the caller's bulk-move state.
 */
internal class MoveToFolderSheet(
    private val folders: State<List<FolderEntity>>,
    private val selectedFolder: State<String?>,
    private val vm: MailboxViewModel,
    private val rows: List<ThreadRow>,
    private val moveTargetRows: MutableState<List<ThreadRow>?>,
    private val selection: MutableState<Set<String>>
) {
    @Composable
    operator fun invoke() {
        // The column scrolls so that long folder lists stay reachable, and it recomposes whenever
        // the folder list or the current folder changes.
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            // The folder currently shown is not offered as a move target
            folders.value.filter { it.name != selectedFolder.value }.forEach { folder ->
                TextButton(
                    onClick = {
                        vm.performBulk(SwipeAction.MOVE, rows, folder.name)
                        moveTargetRows.value = null
                        selection.value = emptySet()
                    },
                    modifier = Modifier.fillMaxWidth(),
                    content = { FolderLabelContent(folder).invoke(this) }
                )
            }
        }
    }
}
