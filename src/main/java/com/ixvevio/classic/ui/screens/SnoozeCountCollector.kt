package com.ixvevio.classic.ui.screens

import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.snooze.SnoozeScheduler
import kotlinx.coroutines.flow.FlowCollector

// Re-arms the snooze reveal schedule whenever the snoozed count emits.
internal class SnoozeCountCollector(
    private val app: IxvevioApp,
) : FlowCollector<Int> {
    override suspend fun emit(count: Int) {
        // The count is ignored. Every emission, including zero, reschedules.
        SnoozeScheduler.schedule(app)
    }
}
