/*
 * Shows a single Cancel button that dismisses a pending move by setting the shared move-target
 * rows back to null.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ixvevio.classic.mail.ThreadRow

internal class MoveTargetRowsSheet(
    private val moveTargetRows: MutableState<List<ThreadRow>?>
) {
    @Composable
    operator fun invoke() {
        TextButton(onClick = { moveTargetRows.value = null }) {
            Text(text = "Cancel")
        }
    }
}
