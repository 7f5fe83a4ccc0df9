/*
 * Renders a folder's display label as full-width text, so that it can fill the content slot of a
 * row-based button such as a TextButton.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixvevio.classic.data.FolderEntity

internal class FolderLabelContent(
    private val folder: FolderEntity
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            text = folder.displayLabel,
            modifier = Modifier.fillMaxWidth()
        )
    }
}
