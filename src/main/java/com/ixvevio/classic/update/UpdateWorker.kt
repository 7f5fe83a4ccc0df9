/*
 * Runs update checks through WorkManager: a unique periodic job and a unique one-time job, both
 * needing a connected network and both skipped when the manifest URL is blank. The worker returns
 * at once if auto-update is off. Otherwise it hands off to UpdateFlow.checkAndStage with notify
 * enabled and turns its outcome into a retry or a success. checkIfStale limits foreground triggers
 * using the stored last-check time.
 */
package com.ixvevio.classic.update

import android.content.Context
import android.util.Log

import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.ixvevio.classic.BuildConfig

import java.util.concurrent.TimeUnit

/**
 * Background update checks: a 6-hour periodic check and an on-demand
 * [checkNow], both requiring a network connection.
 */
class UpdateWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
  override suspend fun doWork(): Result {
    val ctx = applicationContext
    if (!UpdatePrefs(ctx).autoUpdate()) {
      Log.d(TAG, "auto-update disabled")
      // Returns success rather than failure, so a disabled setting is not treated as an error.
      return Result.success()
    }
    return when (val outcome = UpdateFlow.checkAndStage(ctx, notify = true)) {
      StageOutcome.CHECK_FAILED,
      StageOutcome.VERIFY_FAILED -> {
        Log.w(TAG, "update check ended with $outcome")
        // runAttemptCount starts at 0, so runs 0, 1 and 2 retry with backoff, and the fourth run
        // gives up by reporting success.
        if (runAttemptCount < 3) Result.retry() else Result.success()
      }
      else -> {
        Log.d(TAG, "update check: $outcome")
        Result.success()
      }
    }
  }

  companion object {
    private const val TAG = "UPDATE"
    private const val WORK_NAME = "ixvevio-classic-update-check"
    private const val NOW_NAME = "ixvevio-classic-update-now"

    // Minimum gap between foreground-resume checks.
    private const val MIN_RESUME_GAP_MS = 30 * 60 * 1000L

    private val online =
      Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

    /** Register the recurring check. */
    fun schedulePeriodic(context: Context) {
      if (BuildConfig.UPDATE_MANIFEST_URL.isBlank()) return
      // Repeats every 6 hours with a 1-hour flex window, so each run falls within the last hour of
      // its period.
      val request =
        PeriodicWorkRequestBuilder<UpdateWorker>(6, TimeUnit.HOURS, 1, TimeUnit.HOURS)
          .setConstraints(online)
          .build()
      // Any exception from getInstance or the enqueue call is thrown away, so a scheduling failure
      // never reaches the caller.
      runCatching {
        // KEEP leaves an existing schedule in place, so repeated calls do not restart the 6-hour
        // period.
        WorkManager.getInstance(context)
          .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
      }
    }

    /** One-shot check now (app foregrounded). Kept as is while one is already queued. */
    fun checkNow(context: Context) {
      if (BuildConfig.UPDATE_MANIFEST_URL.isBlank()) return
      val request = OneTimeWorkRequestBuilder<UpdateWorker>().setConstraints(online).build()
      runCatching {
        // KEEP drops this request while a job under NOW_NAME is still queued or running.
        WorkManager.getInstance(context)
          .beginUniqueWork(NOW_NAME, ExistingWorkPolicy.KEEP, request)
          .enqueue()
      }
    }

    /** [checkNow], but only if the last check is older than [MIN_RESUME_GAP_MS]. */
    fun checkIfStale(context: Context) {
      val last = UpdatePrefs(context).lastCheckMs()
      // Example: a check 10 minutes ago gives 600000 < 1800000, so it is skipped. A stored 0
      // always passes. The blank-URL guard is left to checkNow.
      if (System.currentTimeMillis() - last >= MIN_RESUME_GAP_MS) checkNow(context)
    }
  }
}
