/*
 * Renders the reader's top-bar actions into the caller's row and forwards each tap to a callback
 * held by the class. Two remembered flags drive the extra UI. The first opens the overflow
 * dropdown, which gets closures to close itself and to open the move dialog. The second shows that
 * dialog, where picking a folder calls onMove with its path and closes it.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Archive
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Drafts
import androidx.compose.material.icons.filled.MarkEmailUnread
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarOutline
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixvevio.classic.R
import com.ixvevio.classic.data.LabelEntity
import com.ixvevio.classic.mail.MimeParser

/**
 * Top-app-bar actions for the reader: Archive, Delete, read/unread toggle and Star, then an
 * overflow menu, and a dialog listing the folders the message can be moved to.
 */
internal class ReaderScaffoldTopBar(
    private val onArchive: () -> Unit,
    private val onDelete: () -> Unit,
    private val onToggleSeen: () -> Unit,
    private val onStar: () -> Unit,
    private val message: MimeParser.ParsedMessage,
    private val onSnooze: () -> Unit,
    private val moveTargets: List<Pair<String, String>>,
    private val onSpam: (() -> Unit)?,
    private val onNotSpam: (() -> Unit)?,
    private val onReply: (Boolean) -> Unit,
    private val onForward: () -> Unit,
    private val onToggleLabel: (Int) -> Unit,
    private val labelNames: List<LabelEntity>,
    private val activeLabelIds: List<Int>,
    private val onMove: (String) -> Unit,
) {
    @Composable
    operator fun invoke(topAppBar: RowScope) {
        // Remembered across recompositions but reset when this leaves composition, so the menu
        // always starts closed.
        var showSheet by remember { mutableStateOf(false) }
        // Set only by the menu's closure, so the move dialog can open only through the overflow
        // menu.
        var showMoveSheet by remember { mutableStateOf(false) }
        IconButton({ onArchive() }) { Icon(Icons.Filled.Archive, stringResource(R.string.action_archive)) }
        IconButton({ onDelete() }) { Icon(Icons.Filled.Delete, stringResource(R.string.action_delete)) }
        IconButton({ onToggleSeen() }) {
            // The icon shows the action the tap performs: an unseen message gets the Drafts icon
            // and a seen one gets MarkEmailUnread.
            Icon(if (!message.seen) Icons.Filled.Drafts else Icons.Filled.MarkEmailUnread, contentDescription = null)
        }
        IconButton({ onStar() }) {
            // The icon mirrors the current state rather than the action: filled when starred,
            // outline otherwise.
            Icon(if (message.starred) Icons.Filled.Star else Icons.Filled.StarOutline, contentDescription = null)
        }
        // The overflow button and its menu share a box so the menu anchors to the button.
        Box {
            IconButton({ showSheet = true }) { Icon(Icons.Filled.MoreVert, stringResource(R.string.action_more)) }
            DropdownMenu(expanded = showSheet, onDismissRequest = { showSheet = false }) {
                // Arguments are positional, so their order must match ReaderMenuContent's
                // parameter list; the two lambdas give it write access to this composable's flags.
                ReaderMenuContent(
                    onSnooze, moveTargets, onSpam, onNotSpam, onReply, onForward,
                    onToggleLabel, labelNames, { showSheet = false }, { showMoveSheet = true }, activeLabelIds,
                )
            }
        }
        if (showMoveSheet) {
            // confirmButton is empty, so Cancel, dismissing the dialog, or tapping a folder are
            // the only ways out.
            AlertDialog(
                onDismissRequest = { showMoveSheet = false },
                confirmButton = {},
                dismissButton = {
                    TextButton({ showMoveSheet = false }) { Text(stringResource(android.R.string.cancel)) }
                },
                title = { Text(stringResource(R.string.reader_move_title)) },
                text = {
                    Column {
                        // Each pair is (path, name): the name is displayed and the path is sent.
                        // For ("INBOX/Work", "Work") the row reads "Work" and a tap calls
                        // onMove("INBOX/Work"). With an empty list, only the title and Cancel
                        // appear.
                        moveTargets.forEach { (path, name) ->
                            Text(name, Modifier.fillMaxWidth().clickable {
                                onMove(path)
                                // Cleared after onMove, so the dialog closes once the move is
                                // requested.
                                showMoveSheet = false
                            }.padding(horizontal = 20.dp, vertical = 12.dp))
                        }
                    }
                },
            )
        }
    }
}
