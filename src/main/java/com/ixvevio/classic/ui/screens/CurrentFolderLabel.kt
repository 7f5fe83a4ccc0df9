package com.ixvevio.classic.ui.screens

import com.ixvevio.classic.data.FolderEntity
import com.ixvevio.classic.data.LabelEntity

/** The user-facing name of the selected source: a known folder's display label,
 *  "Inbox" for INBOX, and for user-label views the label's name. */
internal suspend fun currentFolderLabel(
    folders: List<FolderEntity>,
    selected: String,
    labels: List<LabelEntity>,
): String {
    // A folder match with a display label wins over the INBOX and label: rules below.
    folders.firstOrNull { it.name == selected }?.displayLabel?.let { return it }
    if (selected == "INBOX") return "Inbox"
    if (selected.startsWith("label:")) {
        val id = selected.substringAfter(':').toIntOrNull()
        // A non-numeric or unknown id falls back to the raw text after the colon.
        return labels.firstOrNull { it.id == id }?.name
            ?: selected.substringAfter(':')
    }
    return selected
}
