/*
 * Keeps outgoing messages on disk through OutboxStore and delivers each one once its send time
 * arrives. enqueue stores the item, arms a timer and schedules a worker backstop. deliver moves an
 * item from PENDING to SENDING, hands it to SMTP, then removes it and does best-effort IMAP and
 * contact tidying; on failure, fail either re-arms it with backoff or marks it FAILED. stateLock
 * guards the check-and-set of an item's state between deliver, cancel and discard, and publish
 * copies the stored list into items after each change here.
 */
package com.ixvevio.classic.outbox

import android.app.Application
import android.util.Log
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.auth.AccountStore
import com.ixvevio.classic.contacts.collectAfterSend as collectAfterSendOnce
import com.ixvevio.classic.mail.ImapClient
import com.ixvevio.classic.mail.SmtpClient
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Queues outgoing messages and sends them once their undo window has elapsed.
 *
 * Two triggers:
 *  - an in-process delayed coroutine per item;
 *  - [OutboxWorker] via WorkManager, scheduled with a network constraint.
 *
 * Either trigger can reach an item first; [sendLock] plus a fresh read of the item's state
 * inside the lock keeps them from sending the same item concurrently.
 */
class OutboxManager(
    private val app: Application,
    private val accounts: AccountStore,
) {
    private val store = OutboxStore(File(app.filesDir, "outbox"))
    /**
     * SupervisorJob keeps one failing timer coroutine from cancelling the scope and every other
     * armed timer.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val sendLock = Mutex()
    /**
     * This is a plain monitor rather than a Mutex because cancel and discard are non-suspending
     * and must lock against deliver's state transition.
     */
    private val stateLock = Any()
    /**
     * Holds at most one timer job per item id, because arm cancels any existing job before storing
     * the new one.
     */
    private val timers = ConcurrentHashMap<String, Job>()

    private val _items = MutableStateFlow<List<OutboxItem>>(emptyList())
    val items: StateFlow<List<OutboxItem>> = _items.asStateFlow()
    /**
     * tryEmit never suspends; with subscribers and all 16 buffer slots full, it returns false and
     * the event is lost.
     */
    private val _events = MutableSharedFlow<OutboxEvent>(extraBufferCapacity = 16)
    val events: SharedFlow<OutboxEvent> = _events.asSharedFlow()

    init {
        scope.launch {
            // Anything mid-send when the process died is in an unknown state — mark it failed
            // rather than resend blindly and risk a duplicate.
            for (item in store.list()) {
                if (item.state == OutboxState.SENDING) {
                    store.update(item.copy(state = OutboxState.FAILED, lastError = "Interrupted while sending. Check Sent before retrying."))
                }
            }
            publish()
            // Re-arm timers for anything still pending from a previous process.
            for (item in store.list()) {
                // Items whose send time has already passed get a non-positive wait in arm and are
                // delivered at once.
                if (item.state == OutboxState.PENDING) arm(item.id, item.sendAtMs)
            }
        }
    }

    /**
     * For example, sendAtMs 5 000 ms in the future gives a 5 000 ms delay, and a time in the past
     * skips the delay and delivers immediately.
     */
    private fun arm(id: String, sendAtMs: Long) {
        timers.remove(id)?.cancel()
        timers[id] = scope.launch {
            val wait = sendAtMs - System.currentTimeMillis()
            if (wait > 0) delay(wait)
            deliver(id)
        }
    }

    /**
     * The whole send, including IMAP and contact work, runs under sendLock, so deliveries of
     * different items run one after another. It returns quietly when the item is gone or no longer
     * PENDING, which is how the slower of the two triggers backs off.
     */
    private suspend fun deliver(id: String) {
        sendLock.withLock {
            val item = store.get(id) ?: return
            if (item.state != OutboxState.PENDING) return
            // If the message body is missing, the item is dropped without any event.
            val eml = store.readEml(id) ?: run { store.remove(id); publish(); return }
            val creds = accounts.credsFor(item.account) ?: run {
                fail(item, "This account is no longer signed in.", retryable = false)
                return
            }

            // attempts is raised before sending, so fail sees a count that already includes this
            // attempt.
            val sending = item.copy(state = OutboxState.SENDING, attempts = item.attempts + 1, lastError = null)
            // cancel and discard do not take sendLock, so the item may have been removed since the
            // read above; the state is checked again under stateLock before it is marked SENDING.
            synchronized(stateLock) {
                if (store.get(id)?.state != OutboxState.PENDING) return
                store.update(sending)
            }
            publish()

            val smtpError = try {
                SmtpClient.send(
                    creds.smtpHost,
                    creds.email,
                    creds.password,
                    item.from,
                    item.recipients + item.bcc,
                    eml
                )
                null
            } catch (e: Exception) {
                e
            }

            if (smtpError != null) {
                // Only errors judged transient are retried with backoff.
                Log.w(TAG, "send failed: ${smtpError.javaClass.simpleName}")
                // The error text is cut to 160 characters, falling back to the exception class
                // name when there is no message.
                fail(
                    sending,
                    smtpError.message?.take(160) ?: smtpError.javaClass.simpleName,
                    retryable = isTransientSendError(smtpError),
                )
                return
            }

            // SMTP is done and accepted — this is now "sent" as far as the user cares. Everything
            // below is best-effort tidying; a failure here must not undo or hide the send itself.
            store.remove(id)
            publish()
            // This only forgets the job. When the timer is the trigger, cancelling it would cancel
            // the coroutine running this code and cut off the housekeeping below.
            timers.remove(id)
            _events.tryEmit(OutboxEvent.Sent(id, item.subject, item.account))

            runCatching {
                val imap = ImapClient(creds.imapHost, creds.imapPort, creds.email, creds.password)
                try {
                    imap.appendMessage(item.sentFolder, eml, listOf("\\Seen"))
                    // The draft is deleted only when the message was queued with a draftUid.
                    item.draftUid?.let { imap.deleteUids(item.draftsFolder, listOf(it)) }
                } finally {
                    imap.close()
                }
            }.onFailure { Log.w(TAG, "post-send housekeeping failed: ${it.javaClass.simpleName}") }

            // Auto-collect recipients into the personal address book.
            val entries = (item.recipients + item.bcc).map { Pair(it, "") }
            runCatching {
                // The 25 s timeout bounds how long contact collection can hold sendLock; each
                // address is passed with an empty name.
                withTimeout(25_000) {
                    (app as? IxvevioApp)?.contactsFor(item.account)?.collectAfterSendOnce(entries)
                }
            }.onFailure { Log.w(TAG, "contact collection skipped: ${it.javaClass.simpleName}") }
        }
    }

    /**
     * For example, the first SMTP failure has attempts = 1, so it is retried after
     * outboxBackoffMs(1). After the sixth attempt, attempts = 6 is not below MAX_ATTEMPTS, so the
     * item ends FAILED. A missing-credentials failure passes the unincremented item, but it is
     * never retryable.
     */
    private fun fail(item: OutboxItem, error: String, retryable: Boolean) {
        val shouldRetry = retryable && item.attempts < MAX_ATTEMPTS
        if (shouldRetry) {
            val next = System.currentTimeMillis() + outboxBackoffMs(item.attempts)
            store.update(item.copy(state = OutboxState.PENDING, lastError = error, sendAtMs = next))
            arm(item.id, next)
            scheduleWorker(next - System.currentTimeMillis())
        } else {
            store.update(item.copy(state = OutboxState.FAILED, lastError = error))
        }
        publish()
        _events.tryEmit(OutboxEvent.Failed(item.id, item.subject, error, willRetry = shouldRetry))
    }

    /** Ask WorkManager to make sure something tries again even if this process dies. */
    private fun scheduleWorker(delayMs: Long) {
        // Failures to enqueue the worker are swallowed; the in-process timer set by the caller
        // still stands.
        runCatching {
            val request = OneTimeWorkRequestBuilder<OutboxWorker>()
                .setInitialDelay(maxOf(delayMs, 0L) + 2_000, TimeUnit.MILLISECONDS)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .build()
            // With one unique name and REPLACE, each call replaces the previously scheduled outbox
            // job instead of adding another.
            WorkManager.getInstance(app).enqueueUniqueWork(
                "ixvevio-outbox",
                ExistingWorkPolicy.REPLACE,
                listOf(request),
            )
        }
    }

    /**
     * Take an item back for editing. Returns it only if it hadn't already started sending —
     * once SENDING it's too late and we won't pretend otherwise.
     */
    fun cancel(id: String): Pair<OutboxItem, ByteArray>? {
        // Holding stateLock means deliver cannot switch the item to SENDING partway through this.
        // PENDING and FAILED items can both be taken back, and a missing body returns null with
        // the item left in place.
        synchronized(stateLock) {
            val item = store.get(id) ?: return null
            if (item.state == OutboxState.SENDING) return null
            val eml = store.readEml(id) ?: return null
            timers.remove(id)?.cancel()
            store.remove(id)
            publish()
            return Pair(item, eml)
        }
    }

    fun discard(id: String) {
        // The timer is cancelled even when the item turns out to be SENDING and is kept.
        timers.remove(id)?.cancel()
        synchronized(stateLock) {
            store.get(id)?.takeIf { it.state != OutboxState.SENDING }?.let {
                store.remove(id)
                publish()
            }
        }
    }

    /**
     * attempts is not reset, so a failure on this extra try goes straight to FAILED once the limit
     * has been reached. This path does not take stateLock; deliver's own recheck decides whether
     * the send proceeds.
     */
    fun retryNow(id: String) {
        val item = store.get(id) ?: return
        if (item.state == OutboxState.SENDING) return
        store.update(item.copy(state = OutboxState.PENDING, lastError = null, sendAtMs = System.currentTimeMillis()))
        publish()
        arm(id, System.currentTimeMillis())
    }

    fun enqueue(
        account: String,
        from: String,
        recipients: List<String>,
        bcc: List<String>,
        subject: String,
        toSummary: String,
        bytes: ByteArray,
        undoDelayMs: Long,
        draftsFolder: String,
        sentFolder: String,
        draftUid: String?,
        draftKey: String?,
    ): String {
        val now = System.currentTimeMillis()
        val id = UUID.randomUUID().toString()
        val item = OutboxItem(
            id = id,
            account = account,
            from = from,
            recipients = recipients,
            bcc = bcc,
            subject = subject,
            toSummary = toSummary,
            createdMs = now,
            sendAtMs = now + undoDelayMs,
            draftsFolder = draftsFolder,
            sentFolder = sentFolder,
            draftUid = draftUid,
            draftKey = draftKey,
        )
        // The item is stored before the timer is armed, so deliver can always find it.
        store.put(item, bytes)
        publish()
        arm(id, item.sendAtMs)
        // Give the worker a backstop set just past the undo window.
        scheduleWorker(undoDelayMs)
        _events.tryEmit(OutboxEvent.Queued(id, subject, item.sendAtMs, undoDelayMs))
        return id
    }

    /** Delivers everything whose undo window has elapsed. */
    suspend fun processDue() {
        // This works from a snapshot, and deliver rechecks each item under the lock, so an item
        // its timer has meanwhile sent or failed is skipped.
        for (item in store.list()) {
            if (item.state == OutboxState.PENDING && item.sendAtMs <= System.currentTimeMillis()) deliver(item.id)
        }
    }

    /**
     * This counts every item in the last published list, FAILED ones included, not only PENDING.
     */
    fun pendingCount(): Int = _items.value.size

    private fun publish() {
        _items.value = store.list()
    }

    companion object {
        private const val TAG = "IxvevioOutbox"
        /**
         * This bound counts SMTP attempts, including the first.
         */
        private const val MAX_ATTEMPTS = 6
    }
}
