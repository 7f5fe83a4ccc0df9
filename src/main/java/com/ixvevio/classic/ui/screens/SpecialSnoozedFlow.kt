/*
 * Maps each folder name from an upstream flow to whether it names the snooze folder, treating a
 * null name as an empty string.
 */
package com.ixvevio.classic.ui.screens

import com.ixvevio.classic.snooze.isSnoozedFolderName
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

/** true, пока открыта папка снуза «Отложенные». */
private class SpecialSnoozedFlow(private val upstream: Flow<String?>) : Flow<Boolean> {
    /**
     * Each collect call collects upstream anew.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.map { isSnoozedFolderName(it.orEmpty()) }.collect(collector)
    }
}
