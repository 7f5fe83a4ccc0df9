/*
 * Draws the edit icon for the compose button. The icon gets the compose title as its description
 * only when the button is collapsed, because when expanded the visible text label already names
 * the action.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.ixvevio.classic.R

@Composable
internal fun InboxFabContent(fabExpandedState: State<Boolean>) {
    Icon(
        imageVector = Icons.Filled.Edit,
        contentDescription = if (fabExpanded(fabExpandedState)) {
            null
        } else {
            stringResource(R.string.compose_title)
        },
    )
}
