/*
 * Turns freshly fetched messages into Android notifications and later withdraws them. A call to
 * notifyNewMail makes sure the account's channel exists, checks that posting is allowed, builds
 * one notification per message and adds a group summary only when there are several. Notification
 * ids, PendingIntent request codes, channel ids and group keys all come from plain string recipes
 * over account, folder and uid, so cancel and repeat posts reach the same entries without any
 * stored state. Each action button sends a broadcast to MailActionReceiver that carries the
 * message's account, folder and uid.
 */
package com.ixvevio.classic.notify

import androidx.core.app.NotificationCompat
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import com.ixvevio.classic.MainActivity
import com.ixvevio.classic.R
import com.ixvevio.classic.mail.FetchedMessage
import com.ixvevio.classic.mail.ImapClient
import com.ixvevio.classic.ui.AppPrefs
import com.ixvevio.classic.util.OtpDetector

import androidx.core.app.RemoteInput
import m1.f_2
import m1.h_2
import m1.i_2
import m1.w_2

import compat.NotificationChannelHelper

/**
 * Posts per-message mail notifications on a per-account channel, grouped
 * under a per-account summary, and removes them again.
 *
 * Tapping a notification opens [MainActivity] with the message's folder,
 * uid, subject, sender and date as extras.
 */
class MailNotifier(private val context: Context) {

    companion object {
        /** Default preview length in characters. */
        const val PREVIEW_CHARS = 100
        /**
         * Both channel ids and group keys begin with this text, followed by the sanitized account
         * name.
         */
        private const val PREFIX = "ixvevio_mail_"
        private const val GROUP_PREFIX = "ixvevio_mail_group_"

        fun channelId(account: String): String = PREFIX + sanitize(account)
        fun groupKey(account: String): String = GROUP_PREFIX + sanitize(account)
        fun channelIdsFor(account: String, existingChannelIds: List<String>): List<String> {
            val current = channelId(account)
            // Matches only the exact channel id, so account "ab" removes "ixvevio_mail_ab" but not
            // "ixvevio_mail_ab_x" or "ixvevio_mail_abc".
            return existingChannelIds.filter { it == current }
        }
        /**
         * The id depends only on account, folder and uid, so posting the same message twice
         * replaces its notification, and cancel rebuilds the same id to remove it.
         */
        fun notificationId(account: String, folder: String, uid: String): Int =
            "$account|$folder|$uid".hashCode()
        fun summaryId(account: String): Int = "$account|summary".hashCode()
        /**
         * The "tap|" prefix keeps the body's request code apart from the action codes, which start
         * with the action string instead.
         */
        private fun tapRequestCode(account: String, folder: String, uid: String): Int =
            "tap|$account|$folder|$uid".hashCode()

        /**
         * Each message gets its own request code per action because PendingIntent matching ignores
         * extras, so a shared code under FLAG_UPDATE_CURRENT would rewrite the account, folder and
         * uid of another message's button.
         */
        private fun actionRequestCode(account: String, folder: String, uid: String, action: String): Int =
            ("$action|$account|$folder|$uid").hashCode()

        fun sanitize(account: String): String =
            account.map { if (it.isLetterOrDigit()) it else '_' }.joinToString("")

        /**
         * Builds the preview text exactly as posted. Cleans the snippet with
         * [ImapClient.cleanPreviewText], returns "" for a null/empty result, and
         * truncates to [maxChars] chars (trimmed) with a trailing ellipsis.
         */
        fun previewLine(snippet: String?, maxChars: Int = PREVIEW_CHARS): String {
            // A null snippet skips cleaning entirely and ends up as the empty string.
            val clean = snippet?.let { ImapClient.cleanPreviewText(it) }.orEmpty()
            if (clean.isEmpty()) return ""
            // With maxChars 100, a 100-character text is returned unchanged, while a 150-character
            // text is cut to 100 characters, trimmed and given an ellipsis, which makes at most
            // 101 characters.
            return if (clean.length <= maxChars) clean else clean.substring(0, maxChars).trim() + "\u2026"
        }

        /**
         * Sender display name: prefer [fromName], fall back to [fromEmail], then
         * "Unknown sender".
         */
        fun senderLabel(fromName: String?, fromEmail: String?): String {
            // Blank counts as missing, so fromName "  " with fromEmail "a@x" gives "a@x".
            if (!fromName.isNullOrBlank()) return fromName
            if (!fromEmail.isNullOrBlank()) return fromEmail
            return "Unknown sender"
        }
    }

    fun ensureChannel(account: String) {
        // Channels exist only from API 26, so older devices have nothing to create.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val mgr = context.getSystemService(NotificationManager::class.java) ?: return
        val id = channelId(account)
        // The channel is created only when absent, so an existing channel is left as it is.
        if (mgr.getNotificationChannel(id) != null) return
        NotificationHelper.prepareChannel()
        val channel = NotificationHelper.createChannel(id, "New mail — $account")
            .apply { description = "Notifications for new messages in $account" }
        NotificationChannelHelper.configure(channel)
        mgr.createNotificationChannel(channel)
    }

    /** Removes every notification channel owned by [account] and cancels its summary. */
    fun removeAccount(account: String) {
        val mgr = context.getSystemService(NotificationManager::class.java) ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The candidates come from the channels the manager already has, and channelIdsFor
            // narrows them to this account's exact id.
            for (id in channelIdsFor(account, mgr.notificationChannels.map { it.id })) {
                mgr.deleteNotificationChannel(id)
            }
        }
        // Only the summary is cancelled here, and this happens on every API level.
        mgr.cancel(summaryId(account))
    }

    /**
     * Posts one notification per [messages] entry, plus the grouping summary when
     * there is more than one. No-op on empty input or when notifications may not
     * be posted. Re-posting an existing (account, folder, uid) id just refreshes
     * that notification.
     */
    fun notifyNewMail(account: String, folder: String, messages: List<FetchedMessage>) {
        // Returning on empty input also skips channel creation.
        if (messages.isEmpty()) return
        ensureChannel(account)
        // The channel is ensured before this check, so it exists even when posting is refused.
        if (!canPost()) return
        val mgr = w_2(context)
        val group = groupKey(account)
        for (m in messages) {
            mgr.b(
                notificationId(account, folder, m.uid),
                buildMessage(account, folder, m, group),
            )
        }
        // A single message gets no summary, only its own notification.
        if (messages.size > 1) {
            mgr.b(summaryId(account), buildSummary(account, folder, messages, group))
        }
    }

    /**
     * Cancels the per-message notifications for [uids]. Other notifications are
     * untouched. Safe to call even when nothing was posted.
     */
    fun cancel(account: String, folder: String, uids: List<String>) {
        val mgr = w_2(context)
        for (uid in uids) {
            // The folder must match the one used at posting time, or the computed id will not
            // match. The summary is not touched.
            mgr.b.cancel(null, notificationId(account, folder, uid))
        }
    }

    // --------------------------------------------------------------- build ---

    private fun buildMessage(
        account: String,
        folder: String,
        m: FetchedMessage,
        group: String,
    ): Notification {
        val sender = senderLabel(m.fromName, m.fromEmail)
        // A null or blank subject becomes "(no subject)", and this is also the value passed to OTP
        // detection.
        val subject = m.subject?.takeUnless { it.isBlank() } ?: "(no subject)"
        val preview = previewLine(m.snippet)
        // Both the cleaned-up subject and the raw snippet go to the detector, and a non-null
        // result adds a copy-code button.
        val otpCode = OtpDetector.extractOtpCode(subject, m.snippet)

        val b = i_2(context, channelId(account))
        b.p.icon = R.drawable.ic_stat_mail
        b.m = 0xFF0A6F50.toInt()
        b.e = i_2.b(sender)
        b.f = i_2.b(subject)
        val style = h_2(0)
        style.f = i_2.b(subject + "\n" + preview)
        b.d(style)
        b.j = group
        b.k = false
        // Auto-cancel on tap.
        b.c(16)
        // Tapping the body opens the standard single-message viewer route.
        b.g = tapIntent(account, folder, m.uid, subject, sender, m.dateEpochMs)

        // Button order is copy code (only when a code was found), Reply, Archive, then one of Mark
        // read or Delete, so a message shows three or four actions.
        if (otpCode != null) {
            copyCodeAction(account, folder, m.uid, otpCode)?.let { b.b.add(it) }
        }
        replyAction(account, folder, m.uid)?.let { b.b.add(it) }
        archiveAction(account, folder, m.uid)?.let { b.b.add(it) }
        // The preference is read each time a message is built, so a change applies to the next
        // notification posted.
        val optionalAction = if (AppPrefs(context).notifyMarkReadButton) {
            markReadAction(account, folder, m.uid)
        } else {
            deleteAction(account, folder, m.uid)
        }
        optionalAction?.let { b.b.add(it) }

        return b.a()
    }

    private fun buildSummary(
        account: String,
        folder: String,
        messages: List<FetchedMessage>,
        group: String,
    ): Notification {
        // The first list entry is taken as the latest message, so the summary depends on the order
        // the caller supplies.
        val latest = messages.first()
        val sender = senderLabel(latest.fromName, latest.fromEmail)
        val subject = latest.subject?.takeUnless { it.isBlank() } ?: "(no subject)"

        val b = i_2(context, channelId(account))
        b.p.icon = R.drawable.ic_stat_mail
        b.m = 0xFF0A6F50.toInt()
        // For example, three messages whose first is from "Ann" give the title "Ann — 3 new
        // messages".
        b.e = i_2.b("$sender — ${messages.size} new messages")
        // One-line relevant text alongside the inbox-style body.
        b.f = i_2.b(subject)
        val style = h_2(1)
        style.f = ArrayList<CharSequence>()
        style.c = i_2.b("${messages.size} new messages")
        style.d = i_2.b(account)
        style.a = true
        b.d(style)
        b.j = group
        b.k = true
        b.c(16)

        return b.a()
    }

    /** Opens the single-message viewer route for one message. */
    private fun tapIntent(account: String, folder: String, uid: String, subject: String, sender: String, dateMs: Long): PendingIntent {
        // The activity reads these extras to open one message without another lookup.
        val intent = Intent(context, MainActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            // NEW_TASK is required to start an activity from a non-activity context, and
            // SINGLE_TOP with CLEAR_TOP reuse an existing MainActivity rather than stacking a new
            // one.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("open_folder", folder)
            putExtra("open_uid", uid)
            putExtra("open_subject", subject)
            putExtra("open_sender", sender)
            putExtra("open_date", dateMs)
        }
        return PendingIntent.getActivity(
            context,
            tapRequestCode(account, folder, uid),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    private fun copyCodeAction(account: String, folder: String, uid: String, code: String): NotificationCompat.Action? {
        // The code travels as an "otp_code" extra on top of the usual account, folder and uid.
        val intent = actionIntent(account, folder, uid, "com.ixvevio.classic.action.COPY_CODE")
        intent.putExtra("otp_code", code)
        val pending = PendingIntent.getBroadcast(
            context,
            actionRequestCode(account, folder, uid, "com.ixvevio.classic.action.COPY_CODE"),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        return f_2(context.getString(R.string.otp_copy_code), pending).a()
    }

    private fun replyAction(account: String, folder: String, uid: String): NotificationCompat.Action? {
        // MailActionReceiver reads the typed reply back under this same key, so the key must not
        // change on only one side.
        val remoteInput = RemoteInput.Builder(MailActionReceiver.EXTRA_REPLY_TEXT).setLabel("Reply").build()
        val intent = actionIntent(account, folder, uid, "com.ixvevio.classic.action.REPLY")
        // Mutable so the system can fill in the remote input.
        val pending = PendingIntent.getBroadcast(
            context,
            actionRequestCode(account, folder, uid, "com.ixvevio.classic.action.REPLY"),
            intent,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        val builder = f_2("Reply", pending)
        if (builder.f == null) {
            builder.f = ArrayList()
        }
        builder.f.add(remoteInput)
        builder.d = false
        return builder.a()
    }

    private fun archiveAction(account: String, folder: String, uid: String): NotificationCompat.Action? {
        val intent = actionPendingIntent(account, folder, uid, "com.ixvevio.classic.action.ARCHIVE")
        return f_2("Archive", intent).a()
    }

    private fun markReadAction(account: String, folder: String, uid: String): NotificationCompat.Action? {
        val intent = actionPendingIntent(account, folder, uid, "com.ixvevio.classic.action.MARK_READ")
        return f_2("Mark read", intent).a()
    }

    private fun deleteAction(account: String, folder: String, uid: String): NotificationCompat.Action? {
        val intent = actionPendingIntent(account, folder, uid, "com.ixvevio.classic.action.DELETE")
        return f_2("Delete", intent).a()
    }

    /**
     * Archive, Mark read and Delete share this immutable broadcast, which differs only by action
     * string and request code.
     */
    private fun actionPendingIntent(account: String, folder: String, uid: String, action: String): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            actionRequestCode(account, folder, uid, action),
            actionIntent(account, folder, uid, action),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

    /**
     * The receiver tells the operations apart by the action string and finds the message from the
     * account, folder and uid extras.
     */
    private fun actionIntent(account: String, folder: String, uid: String, action: String): Intent =
        Intent(context, MailActionReceiver::class.java).apply {
            this.action = action
            setClass(context, MailActionReceiver::class.java)
            putExtra("account", account)
            putExtra("folder", folder)
            putExtra("uid", uid)
        }

    private fun canPost(): Boolean = w_2(context).a()
}
