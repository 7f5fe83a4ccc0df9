package com.ixvevio.classic.outbox

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.ixvevio.classic.IxvevioApp

/**
 * WorkManager backstop for the outbox: sends every item whose undo window has passed, even when
 * the process that queued it has died.
 */
class OutboxWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        (applicationContext as IxvevioApp).outbox.processDue()
        return Result.success()
    }
}
