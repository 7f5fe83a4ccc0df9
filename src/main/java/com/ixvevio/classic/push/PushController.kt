package com.ixvevio.classic.push

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.ixvevio.classic.auth.AccountStore
import com.ixvevio.classic.data.MailRepository
import java.util.concurrent.TimeUnit

/**
 * Wires auth, IMAP access, push settings and notifications together and
 * runs the [IdleManager] and the [NewMailWorker] fallback poll according to
 * the configured [SyncMode].
 *
 * [onNewMail] is invoked whenever new messages are discovered (IDLE or a
 * manual check). By default it does nothing.
 */
class PushController(
    private val context: Context,
    val repository: MailRepository,
    auth: AccountStore,
    val pushSettings: PushSettings,
    val checker: NewMailChecker,
    clock: () -> Long = System::currentTimeMillis,
) {
    var onNewMail: (folder: String, newMessages: List<MessageSummary>) -> Unit =
        { _, _ -> }
        set(value) {
            field = value
            hasListener = true
        }

    /** Whether a listener replaced the default; a process WorkManager started alone has none. */
    var hasListener = false
        private set

    /**
     * The lambda reads onNewMail when it is called, so a listener assigned after construction
     * still receives IDLE results.
     */
    val idleManager: IdleManager = IdleManager(
        context = context,
        auth = auth,
        repository = repository,
        settings = pushSettings,
        onNewMail = { folder, messages -> onNewMail(folder, messages) },
        clock = clock,
    )

    /** Re-apply the current [pushSettings] sync mode. */
    fun applySyncMode() {
        // Both PUSH and PERIODIC_15 keep the WorkManager poll, with PUSH keeping it as a fallback
        // next to IDLE. Only MANUAL cancels it.
        when (pushSettings.syncMode()) {
            SyncMode.PUSH -> {
                idleManager.start()
                scheduleFallback()
            }
            SyncMode.PERIODIC_15 -> {
                idleManager.stop()
                scheduleFallback()
            }
            SyncMode.MANUAL -> {
                idleManager.stop()
                cancelFallback()
            }
        }
        Log.i(TAG, "sync mode applied: ${pushSettings.syncMode()}")
    }

    /**
     * One immediate check for every notification-enabled folder.
     *
     * New messages are cached and then routed through [onNewMail]. A failure
     * in one folder is logged and the remaining folders are still checked.
     */
    suspend fun checkNow() {
        // Only folders already in the repository cache are considered, so an empty cache means
        // nothing is checked.
        for (folder in pushSettings.notificationFolders(repository.cachedFolderNames())) {
            try {
                val newest = checker.check(folder)
                if (newest.isNotEmpty()) {
                    // Cache before notifying the listener.
                    repository.cacheMessages(folder, newest)
                    onNewMail(folder, newest)
                }
            } catch (error: Exception) {
                Log.w(TAG, "manual check failed for $folder: ${error.javaClass.simpleName}: ${error.message}")
            }
        }
    }

    /** Stop everything on sign-out. */
    fun onSignedOut() {
        idleManager.stop()
        cancelFallback()
    }

    fun start() {
        applySyncMode()
    }

    /**
     * Only IDLE stops here. The periodic poll stays scheduled, unlike onSignedOut, which also
     * cancels it.
     */
    fun stop() {
        idleManager.stop()
    }

    private fun scheduleFallback() {
        val constraints = Constraints(
            requiredNetworkType = NetworkType.CONNECTED,
            requiresCharging = false,
            requiresDeviceIdle = false,
            requiresBatteryNotLow = true,
        )
        // 15 minutes is the shortest period WorkManager accepts for periodic work.
        val request = PeriodicWorkRequestBuilder<NewMailWorker>(
            PERIODIC_INTERVAL_MIN, TimeUnit.MINUTES,
        )
            .setConstraints(constraints)
            .setInitialDelay(10, TimeUnit.SECONDS)
            .build()
        // The unique name keeps a single poll. UPDATE changes the existing request instead of
        // cancelling it, so repeated applySyncMode calls don't stack jobs.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            WORK_NAME, ExistingPeriodicWorkPolicy.UPDATE, request,
        )
        Log.i(TAG, "fallback poll scheduled every $PERIODIC_INTERVAL_MIN min")
    }

    private fun cancelFallback() {
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
    }

    companion object {
        private const val TAG = "IxvevioPush"
        private const val WORK_NAME = "ixvevio_new_mail_poll"
        private const val PERIODIC_INTERVAL_MIN = 15L
    }
}
