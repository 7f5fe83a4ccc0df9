package com.ixvevio.classic.ui.screens

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flatMapLatest

// ════════════════════════════════════════════════════════════════════════════
// ФЛОУ
// ════════════════════════════════════════════════════════════════════════════

/** Лента открытой папки по текущему фильтру списка: смена папки или фильтра
 *  отменяет прежний сбор. */
internal class SpecialListFlow(private val viewModel: MailboxViewModel) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, folder: String) {
        // The folder stays fixed here. Each new filter value cancels the running threads flow and
        // starts another.
        viewModel._listFilter.flatMapLatest(threadsForFilter(folder, viewModel)).collect(collector)
    }
}

/** The threads of [folder] under one list filter, as a flow of [threadsFlatMapLatest]. */
internal fun threadsForFilter(folder: String, viewModel: MailboxViewModel): suspend (ListFilter) -> Flow<Any?> =
    { filter -> flow { viewModel.threadsFlatMapLatest(folder, this, filter) } }
