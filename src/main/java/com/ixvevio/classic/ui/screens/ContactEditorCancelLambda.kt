/*
 * Renders a close icon button that calls the onCancel callback given at construction when tapped.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class ContactEditorCancelLambda(private val onCancel: () -> Unit) {
    @Composable
    operator fun invoke() {
        IconButton(onClick = onCancel) {
            Icon(Icons.Filled.Close, contentDescription = "Cancel")
        }
    }
}
