/*
 * Draws the top bar shown while items are selected: a close button, the selection count, four
 * direct action buttons and an overflow menu with three more actions. All input comes from the
 * constructor, and every button or menu item only forwards a click to its callback, so the caller
 * owns the selection and what each action does. The two flags only choose which icon the snooze
 * and read buttons show. The only state is the remembered open or closed flag of the overflow
 * menu. Callers build an instance with the current values and call it like a composable function.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.ixvevio.classic.R

/**
 * Nothing here checks the values, so a count of 0 still renders "0 selected".
 */
internal class SelectionBarContent(
    private val count: Int,
    private val anyUnread: Boolean,
    private val inSnoozedView: Boolean,
    private val onClose: () -> Unit,
    private val onSelectAll: () -> Unit,
    private val onArchive: () -> Unit,
    private val onDelete: () -> Unit,
    private val onToggleRead: () -> Unit,
    private val onStar: () -> Unit,
    private val onMove: () -> Unit,
    private val onSnooze: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The status-bar inset padding moves the 64dp row below the system bar, so the bar can sit
        // at the very top of the screen.
        Row(
            modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars).height(64.dp).padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onClose) {
                Icon(CustomIcons.CloseIcon, contentDescription = "Clear selection")
            }
            // weight(1f) gives the label all leftover width, which pushes the action buttons to
            // the end of the row; the semantics block marks the label as selected for
            // accessibility services.
            Text(
                "$count selected",
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.weight(1f).semantics {
                    selected = true
                },
            )
            IconButton(onClick = onArchive) {
                Icon(CustomIcons.ArchiveIcon, contentDescription = "Archive")
            }
            IconButton(onClick = onDelete) {
                Icon(CustomIcons.Delete, contentDescription = "Delete")
            }
            // In the snoozed view the plain notifications icon is shown, and elsewhere the paused
            // one; both cases call the same onSnooze, so the caller decides what the click means.
            IconButton(onClick = onSnooze) {
                Icon(
                    painterResource(if (inSnoozedView) R.drawable.ic_notifications_24 else R.drawable.ic_notifications_paused_24),
                    contentDescription = "Snooze",
                )
            }
            // If any selected item is unread, the bar shows the mark-read icon; for example, 3
            // selected with 1 unread shows mark-read.
            IconButton(onClick = onToggleRead) {
                Icon(
                    painterResource(if (anyUnread) R.drawable.ic_mark_read_24 else R.drawable.ic_mark_unread_24),
                    contentDescription = "Toggle read",
                )
            }
            // Remembered in this composition, so the menu stays open across recompositions but
            // starts closed whenever the bar enters the composition again.
            var menuExpanded by remember { mutableStateOf(false) }
            // The Box anchors the dropdown to the overflow button's position.
            Box {
                IconButton(onClick = { menuExpanded = true }) {
                    Icon(CustomIcons.OverflowIcon, contentDescription = "More options")
                }
                DropdownMenu(expanded = menuExpanded, onDismissRequest = { menuExpanded = false }) {
                    // Each item sets menuExpanded to false before calling its callback, so
                    // choosing any action also closes the menu.
                    DropdownMenuItem(
                        text = { Text("Star / unstar") },
                        onClick = { menuExpanded = false
                            onStar() },
                        leadingIcon = { Icon(CustomIcons.StarOutlineIcon, contentDescription = null) },
                    )
                    DropdownMenuItem(
                        text = { Text("Move to folder") },
                        onClick = { menuExpanded = false
                            onMove() },
                        leadingIcon = { Icon(CustomIcons.FolderIcon, contentDescription = null) },
                    )
                    DropdownMenuItem(
                        text = { Text("Select all") },
                        onClick = { menuExpanded = false
                            onSelectAll() },
                        leadingIcon = { Icon(CustomIcons.DoneAllIcon, contentDescription = null) },
                    )
                }
            }
        }
    }
}
