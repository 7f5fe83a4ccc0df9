/*
 * Shows a back-arrow icon button that calls leaveCompose when tapped. It is always enabled, is
 * tagged compose_back for UI tests, and gives its icon no content description.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

class ComposeBackButtonContent(
    private val leaveCompose: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        IconButton(
        onClick = leaveCompose,
        enabled = true,
        modifier = Modifier.testTag("compose_back"),
        content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) },
    )
    }
}
