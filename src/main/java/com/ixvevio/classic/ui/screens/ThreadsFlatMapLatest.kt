/*
 * Builds a live thread list for one folder by combining the folder's messages, the hidden keys and
 * the folder's snooze and woken records into one transformed stream, then feeding it to the
 * caller's collector.
 */
package com.ixvevio.classic.ui.screens

import com.ixvevio.classic.snooze.isSnoozedFolderName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn

internal suspend fun MailboxViewModel.threadsFlatMapLatest(folder: String, collector: FlowCollector<Any?>, filter: ListFilter) {
    // "label:<id>" folders are read by label id, everything else by folder name.
    val labelId = if (folder.startsWith("label:", false)) {
        // substringAfter returns the whole name when there is no colon, and toIntOrNull yields
        // null for non-numbers, so "label:12" reads label 12 but "label:x" falls back to byFolder.
        folder.substringAfter(':', folder).toIntOrNull()
    } else {
        null
    }
    val localFlow = if (labelId != null) {
        db.messageDao().byLabel(labelId)
    } else {
        db.messageDao().byFolder(folder)
    }
    val isSnoozedView = isSnoozedFolderName(folder)
    val hiddenFlow = _hiddenKeys
    val snoozedFlow = db.snoozeDao().inFolder(folder)
    val wokenFlow = db.snoozeDao().wokenIn(folder)
    val transform = threadsInFolderLambda(filter, isSnoozedView, this, folder)
    // combine waits until all four sources have emitted, then re-runs the transform on any change;
    // conflate keeps only the newest result when the collector lags.
    combine(
        localFlow, hiddenFlow, snoozedFlow, wokenFlow,
        transform
    ).flowOn(Dispatchers.Default).conflate().collect(collector)
}
