package com.ixvevio.classic.snooze

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.ixvevio.classic.IxvevioApp

/**
 * Wakes due snoozed mail, then schedules the next run. A failed wake is
 * treated as needing a retry.
 */
class SnoozeWakeWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val app = applicationContext as? IxvevioApp ?: return Result.success()
        // An exception from wakeDue counts as needing a retry.
        val needsRetry = runCatching { SnoozeScheduler.wakeDue(app) }.getOrDefault(true)
        // Run again in five minutes when a retry is needed.
        SnoozeScheduler.schedule(app, minDelayMs = if (needsRetry) 300_000L else 0L)
        // This always returns success. Retries come from the rescheduled run, not from WorkManager
        // backoff.
        return Result.success()
    }
}
