package com.ixvevio.classic.push

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log

import com.ixvevio.classic.auth.AccountCreds
import com.ixvevio.classic.auth.AccountStore
import com.ixvevio.classic.data.MailRepository
import com.ixvevio.classic.mail.IdleSession
import com.ixvevio.classic.mail.ImapIdleSession

import java.util.Collections
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Keeps an IMAP IDLE connection alive for the active account, shared across
 * all selected folders, and notifies on the active account only.
 *
 * Lifecycle:
 *  - [start] to begin; [stop] to halt.
 *  - Registers with ConnectivityManager to suspend IDLE on network loss and resume on
 *    network restore.
 *  - Reconnects with backoff on error.
 *
 * Only the active account (from [AccountStore.activeCreds]) is watched. If
 * [AccountStore.activeCreds] returns null, the manager re-checks in
 * [OFFLINE_POLL_MS] intervals until credentials appear.
 */
class IdleManager(
    private val context: Context,
    private val auth: AccountStore,
    private val repository: MailRepository,
    private val settings: PushSettings,
    private val onNewMail: (folder: String, newMessages: List<MessageSummary>) -> Unit,
    // Clock passed to NewMailChecker and IdleSessionRunner.
    private val clock: () -> Long = { System.currentTimeMillis() },
    // Factory that produces the IMAP session.
    private val sessionFactory: (AccountCreds) -> IdleSession = { creds ->
        ImapIdleSession(
            creds.imapHost,
            creds.imapPort,
            creds.email,
            creds.password,
        )
    },
    private val runner: IdleSessionRunner = IdleSessionRunner(clock),
) {
    // SupervisorJob keeps the scope alive when a child fails or is cancelled, so start() can
    // launch again after stop().
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Volatile private var running = false

    private var job: Job? = null
    private var backoffAttempt = 0
    private val backoffLock = Any()

    @Volatile private var networkAvailable: Boolean = true

    // Internet-capable networks currently reported by the callback.
    private val availableNetworks: MutableSet<Network> = Collections.synchronizedSet(HashSet<Network>())

    private val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE)
            as ConnectivityManager

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            availableNetworks.add(network)
            // Backoff is reset only on a lost-to-available transition, so repeated onAvailable
            // calls while already online leave the current backoff count alone.
            if (!networkAvailable) {
                Log.i(TAG, "network available - resuming IDLE")
                resetBackoff()
            }
            networkAvailable = true
        }
        override fun onLost(network: Network) {
            availableNetworks.remove(network)
            if (availableNetworks.isEmpty()) {
                networkAvailable = false
                Log.i(TAG, "network lost - pausing IDLE")
            }
        }
    }

    val isRunning: Boolean get() = running

    fun start() {
        if (running) return
        running = true
        registerNetworkCallback()
        job = scope.launch { loop() }
        Log.i(TAG, "IdleManager started")
    }

    fun stop() {
        if (!running) return
        running = false
        job?.cancel()
        job = null
        // Unregistering a callback that was never registered throws, which can happen when
        // registration failed at start.
        runCatching { connectivity.unregisterNetworkCallback(networkCallback) }
        availableNetworks.clear()
        Log.i(TAG, "IdleManager stopped")
    }

    // --- Main IDLE loop ---

    private suspend fun loop() {
        while (running) {
            try {
                if (settings.syncMode() != SyncMode.PUSH) {
                    // Not in push mode: hold no IMAP connection, just re-check periodically.
                    delay(SYNC_MODE_POLL_MS)
                    continue
                }
                if (!networkAvailable) {
                    delay(OFFLINE_POLL_MS)
                    continue
                }
                val creds = auth.activeCreds()
                if (creds == null) {
                    // No active credentials — re-check later.
                    delay(OFFLINE_POLL_MS)
                    continue
                }
                // An empty list means there is nothing to watch, so no connection is opened.
                val folders = settings.notificationFolders(repository.cachedFolderNames())
                if (folders.isEmpty()) {
                    delay(OFFLINE_POLL_MS)
                    continue
                }
                runSession(creds, folders)
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                Log.w(TAG, "IDLE loop error: ${e.javaClass.simpleName}: ${e.message}")
                delay(nextBackoffDelay())
            }
        }
    }

    private suspend fun runSession(creds: AccountCreds, folders: List<String>) {
        val session = sessionFactory(creds)
        try {
            session.connect()
            // Reset only after connect succeeds, so connect failures keep growing the delay.
            resetBackoff()
            Log.i(TAG, "IDLE connected to ${creds.imapHost} for ${folders.size} folder(s)")

            // Initial check of all folders before idling.
            checkAll(folders)

            // The same conditions are passed to the runner so it can stop mid-round. Leaving this
            // loop closes the session in finally, and the outer loop then reconnects or waits.
            while (running && networkAvailable && settings.syncMode() == SyncMode.PUSH) {
                val acted: suspend (String) -> Unit = { folder -> checkForNewMail(folder) }
                val hadNewMail = runner.run(
                    session,
                    folders,
                    { running && networkAvailable && settings.syncMode() == SyncMode.PUSH },
                    acted,
                    { folder -> Log.w(TAG, "SELECT $folder failed - skipping this round") },
                )
                if (!running) break
                // Short pause after new mail before the next IDLE round.
                if (hadNewMail) delay(REIDLE_BEAT_MS)
            }
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Log.w(TAG, "IDLE session error: ${e.javaClass.simpleName}: ${e.message}")
            // No backoff wait after stop(), so the loop exits promptly.
            if (running) delay(nextBackoffDelay())
        } finally {
            // endIdle may throw when no IDLE is in progress; it is wrapped so close() still runs.
            runCatching { session.endIdle() }
            session.close()
        }
    }

    private suspend fun checkAll(folders: List<String>) {
        folders.forEach { folder ->
            if (!running || !networkAvailable) return
            checkForNewMail(folder)
        }
    }

    /**
     * Checks [folder] for new mail and reports any found to [onNewMail].
     * Failures are logged and swallowed. A check that has moved the folder's stored UIDNEXT
     * finishes even when [stop] cancels the session, or its mail would never be announced; one
     * check runs at a time, so a stopping session's and the next session's don't both report it.
     */
    internal suspend fun checkForNewMail(folder: String): Unit = checkLock.withLock {
        withContext(NonCancellable) { try {
            // Errors are swallowed here, so one failing folder does not end the session or trigger
            // a backoff.
            val uids = checker.check(folder)
            // Cached before the listener hears of them, as in PushController.checkNow.
            if (uids.isNotEmpty()) repository.cacheMessages(folder, uids)
            if (uids.isNotEmpty()) onNewMail(folder, uids)
        } catch (e: Exception) {
            Log.w(TAG, "new-mail check failed for $folder: ${e.javaClass.simpleName}: ${e.message}")
        } }
    }

    private val checkLock = Mutex()

    private val checker = NewMailChecker(
        repository = repository,
        settings = settings,
        clock = clock,
    )

    // Synchronized because resetBackoff also runs on the ConnectivityManager callback thread while
    // this runs on the IO dispatcher. It returns the delay for the current attempt and then
    // increments, so the first failure after a reset uses attempt 0.
    private fun nextBackoffDelay(): Long = synchronized(backoffLock) {
        val delay = IdleTiming.backoffDelayMs(backoffAttempt)
        backoffAttempt++
        delay
    }

    private fun resetBackoff() = synchronized(backoffLock) {
        backoffAttempt = 0
    }

    private fun registerNetworkCallback() {
        try {
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            connectivity.registerNetworkCallback(request, networkCallback)
        } catch (e: Exception) {
            Log.w(TAG, "could not register network callback: ${e.message}")
        }
    }

    companion object {
        private const val TAG = "IxvevioIdle"
        private const val OFFLINE_POLL_MS = 15_000L
        /** Poll interval while the sync mode is not PUSH. */
        private const val SYNC_MODE_POLL_MS = 15_000L
        private const val REIDLE_BEAT_MS = 250L
    }
}
