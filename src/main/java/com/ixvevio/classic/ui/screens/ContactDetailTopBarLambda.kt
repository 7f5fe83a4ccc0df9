/*
 * Supplies the edit and delete icon buttons for a top bar's action row, forwarding their clicks to
 * onEdit and onDelete.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

internal class ContactDetailTopBarLambda(private val onEdit: () -> Unit, private val onDelete: () -> Unit) {
    @Composable
    operator fun invoke(topAppBar: RowScope) {
        // The test tags contact_edit and contact_delete let UI tests find these two buttons.
        IconButton(onClick = onEdit, modifier = Modifier.testTag("contact_edit")) {
            Icon(Icons.Filled.Edit, contentDescription = "Edit")
        }
        IconButton(onClick = onDelete, modifier = Modifier.testTag("contact_delete")) {
            Icon(Icons.Filled.Delete, contentDescription = "Delete")
        }
    }
}
