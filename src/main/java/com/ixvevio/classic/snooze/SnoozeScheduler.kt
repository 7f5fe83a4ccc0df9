package com.ixvevio.classic.snooze

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.data.MailDatabases
import com.ixvevio.classic.data.WokenEntity
import com.ixvevio.classic.mail.FetchedMessage
import com.ixvevio.classic.mail.FolderType
import com.ixvevio.classic.notify.MailNotifier
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object SnoozeScheduler {

  /**
   * One unique work for the globally-soonest pending snooze, across every
   * account: recomputed and replaced on each arm, or cancelled when nothing
   * is pending.
   */
  private const val WORK = "ixvevio-snooze"
  /**
   * SupervisorJob keeps one failed launch from cancelling the scope for later ones.
   */
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

  // How long woken entries are kept before being pruned (14 days).
  private const val WOKEN_KEEP_MS = 14L * 24 * 60 * 60 * 1000

  // Minimum delay before re-arming after a wake pass that could not finish.
  const val RETRY_MS = 5L * 60 * 1000

  /**
   * Re-arms the WorkManager wake-up for the globally-soonest pending snooze,
   * never sooner than minDelayMs from now.
   */
  suspend fun arm(context: Context, minDelayMs: Long = 0L) {
    // A Context that is not IxvevioApp is ignored without arming, which is why schedule passes the
    // application context.
    val app = context as? IxvevioApp ?: return
    val next = app.accountStore.accounts()
      .mapNotNull { a -> MailDatabases.forAccount(app, a.email).snoozeDao().nextDue() }
      .minOrNull()
    val wm = WorkManager.getInstance(context)
    if (next == null) {
      wm.cancelUniqueWork(WORK)
      return
    }
    // An overdue snooze gives a negative gap, lifted to minDelayMs. For example, a snooze due 2
    // minutes ago gives 0 on a clean pass, or 300000 ms after an incomplete one.
    val delay = (next - System.currentTimeMillis()).coerceAtLeast(minDelayMs)
    val request = OneTimeWorkRequestBuilder<SnoozeWakeWorker>()
      .setInitialDelay(delay, TimeUnit.MILLISECONDS)
      .build()
    // REPLACE keeps a single pending wake, so re-arming after any change never stacks workers.
    wm.beginUniqueWork(WORK, ExistingWorkPolicy.REPLACE, request).enqueue()
  }

  /**
   * Wakes everything due across every account. Returns true when any pass
   * could not finish.
   */
  suspend fun wakeDue(app: IxvevioApp): Boolean {
    // One timestamp is used for the whole pass, both for selecting due rows and for stamping woken
    // entries.
    val now = System.currentTimeMillis()
    val notifier = MailNotifier(app)
    var incomplete = false
    app.accountStore.accounts().forEach { account ->
      val db = MailDatabases.forAccount(app, account.email)
      val due = db.snoozeDao().due(now)
      if (due.isEmpty()) return@forEach
      // The due rows are kept untouched and the pass reports incomplete, so they are retried.
      val repo = app.repositoryFor(account.email) ?: run {
        incomplete = true
        return@forEach
      }
      val inbox = repo.folderOfType(FolderType.INBOX) ?: "INBOX"
      val woken = mutableListOf<FetchedMessage>()
      for (snooze in due) {
        // Rows whose folder fails isSnoozedFolderName are dropped without any move.
        if (!isSnoozedFolderName(snooze.folder)) {
          db.snoozeDao().remove(snooze.folder, listOf(snooze.uid))
          continue
        }
        val cached = db.messageDao().get(snooze.folder, snooze.uid)
        val move = runCatching { repo.moveMessage(snooze.folder, inbox, snooze.uid) }.getOrNull()
        if (move != null && move.ok) {
          val destUid = move.destUid
          db.snoozeDao().remove(snooze.folder, listOf(snooze.uid))
          db.messageDao().delete(snooze.folder, snooze.uid)
          // Without a destination UID the message is neither marked unseen nor recorded as woken,
          // and the notification falls back to the old UID.
          if (destUid != null) {
            runCatching { repo.setSeen(inbox, destUid, false) }
            db.snoozeDao().upsertWoken(
              listOf(WokenEntity(inbox, destUid, now))
            )
            if (cached != null) {
              // Cache the woken message under its new location so it opens
              // without waiting for a list refresh.
              runCatching {
                repo.upsertCachedMessage(cached.copy(folder = inbox, uid = destUid, seen = false))
              }
            }
          }
          if (cached != null) {
            woken.add(
              FetchedMessage(
                uid = destUid ?: snooze.uid,
                threadId = cached.threadId,
                fromName = cached.fromName,
                fromEmail = cached.fromEmail,
                subject = cached.subject,
                snippet = cached.snippet,
                dateEpochMs = cached.dateEpochMs,
                seen = false,
                size = cached.size
              )
            )
          }
        } else {
          // The move could not be confirmed. Look the message up by
          // Message-ID in the snoozed folder: still there or lookup failed =
          // retry later; not found = gone, drop the snooze. Rows without a
          // Message-ID cannot be checked and are retried.
          val mid = cached?.messageId
          if (mid == null) {
            incomplete = true
          } else {
            val probe = runCatching { repo.findUidByMessageId(snooze.folder, mid) }
            when {
              probe.isFailure -> incomplete = true
              probe.getOrNull() != null -> incomplete = true
              else -> {
                db.snoozeDao().remove(snooze.folder, listOf(snooze.uid))
              }
            }
          }
        }
      }
      // Pruning happens only for accounts that had due rows this pass.
      db.snoozeDao().pruneWoken(now - WOKEN_KEEP_MS)
      // At most five woken messages go into one account's notification.
      if (woken.isNotEmpty()) notifier.notifyNewMail(account.email, inbox, woken.take(5))
    }
    return incomplete
  }

  /**
   * Wakes due snoozes, then re-arms. A wake pass that could not finish (or
   * failed) waits at least RETRY_MS before the next wake; a clean pass
   * re-arms without a minimum delay.
   */
  fun catchUp(app: IxvevioApp) {
    scope.launch {
      // A thrown pass counts as incomplete, so the retry still waits RETRY_MS.
      val incomplete = runCatching { wakeDue(app) }.getOrElse { true }
      arm(app, if (incomplete) RETRY_MS else 0L)
    }
  }

  /** Re-arms the wake-up on the internal scope. */
  fun schedule(context: Context, minDelayMs: Long = 0L) {
    scope.launch { arm(context.applicationContext, minDelayMs) }
  }
}
