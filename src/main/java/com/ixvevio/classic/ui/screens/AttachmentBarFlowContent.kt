/*
 * Shows each attachment as a Material input chip in a flow row. The label is the file name
 * followed by its formatted size, and a small close icon reports the chip's list position to
 * onRemove. The class holds the list and the callback, and calling it as a composable emits one
 * chip for each entry, in list order.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.InputChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixvevio.classic.R

@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
class AttachmentBarFlowContent(
    private val attachments: List<ComposeAttachment>,
    private val onRemove: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: FlowRowScope) {
        // Removal is reported by index. An index only means something against the list this
        // instance was built with, so the icon's handler is remembered with the index as a key to
        // keep it matched to its chip.
        attachments.forEachIndexed { index, attachment ->
        val onClick = remember { {} }
        InputChip(
            selected = false,
            onClick = onClick,
            label = {
                Text("${attachment.fileName} (${formatSize(attachment.sizeBytes)})", maxLines = 1)
            },
            trailingIcon = {
                // Only the icon removes the attachment; the chip itself does nothing on click.
                val onRemoveClick = remember(onRemove, index) { { onRemove(index) } }
                Icon(
                    Icons.Filled.Close,
                    stringResource(
                        R.string.compose_remove_attachment,
                        attachment.fileName,
                    ),
                    Modifier.size(16.dp).clickable(onClick = onRemoveClick),
                )
            },
        )
    }
}
}
