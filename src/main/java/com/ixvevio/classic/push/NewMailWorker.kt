package com.ixvevio.classic.push

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.notify.MailNotifier

/**
 * The periodic new-mail poll ([SyncMode.PERIODIC_15], and the fallback next to IDLE):
 * one [PushController.checkNow] for the active account.
 */
class NewMailWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val app = applicationContext as IxvevioApp
        // Signed out: nothing to poll.
        val controller = app.pushController ?: return Result.success()
        // MainActivity sets the listener that posts notifications; a process WorkManager started
        // on its own has none, so the worker posts them itself.
        if (!controller.hasListener) {
            val notifier = MailNotifier(app)
            controller.onNewMail = { folder, messages ->
                app.accountStore.activeEmail()?.let { notifier.notifyNewMail(it, folder, messages) }
            }
        }
        return try {
            controller.checkNow()
            Result.success()
        } catch (e: Exception) {
            Log.w(TAG, "poll failed: ${e.javaClass.simpleName}: ${e.message}")
            Result.retry()
        }
    }

    private companion object {
        const val TAG = "IxvevioPoll"
    }
}
