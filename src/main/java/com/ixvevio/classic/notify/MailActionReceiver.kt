package com.ixvevio.classic.notify

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PersistableBundle
import androidx.core.app.RemoteInput
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.R
import com.ixvevio.classic.auth.IdentityStore
import com.ixvevio.classic.mail.FolderType
import com.ixvevio.classic.mail.MimeBuilder
import com.ixvevio.classic.mail.MimeParser
import com.ixvevio.classic.mail.OutgoingMessage
import com.ixvevio.classic.mail.SmtpClient
import com.ixvevio.classic.ui.screens.buildReplyPrefill
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Handles inline actions taken directly from a new-mail notification, without
 * opening the app: mark-as-read, archive, trash, inline reply, and (OTP)
 * copy-to-clipboard.
 *
 * Inline reply prefills its defaults from the source message via
 * [buildReplyPrefill]. The receiver's result is held open with goAsync() so
 * background work can finish before the process is killed. Runs on an IO
 * coroutine using the notified account's repository (see [IxvevioApp.repositoryFor]).
 */
class MailActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // These early returns happen before goAsync(), so there is no pending result to finish,
        // and no notification row is cancelled when an extra is missing.
        val app = context.applicationContext as? IxvevioApp ?: return
        val account = intent.getStringExtra(EXTRA_ACCOUNT) ?: return
        val folder = intent.getStringExtra(EXTRA_FOLDER) ?: return
        val uid = intent.getStringExtra(EXTRA_UID) ?: return
        val notifier = MailNotifier(context)

        // goAsync() keeps the broadcast alive after onReceive returns; the finally block below is
        // the only place that calls finish(), so every path through the coroutine must reach it
        // exactly once.
        val pending = goAsync()
        // This scope has no owner that cancels it; the work is bounded only by the process staying
        // alive until pending.finish().
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            try {
                when (intent.action) {
                    ACTION_MARK_READ -> markRead(app, account, folder, uid)
                    ACTION_ARCHIVE -> archive(app, account, folder, uid)
                    ACTION_DELETE -> trash(app, account, folder, uid)
                    ACTION_REPLY -> {
                        val text = remoteInputText(intent)
                        // A blank or missing reply is logged and not sent, but the row is still
                        // cancelled.
                        if (!text.isNullOrBlank()) {
                            sendInlineReply(app, account, folder, uid, text)
                        } else {
                            android.util.Log.w(TAG, "reply action without text for $folder/$uid")
                        }
                    }
                    ACTION_COPY_CODE -> copyCode(context, intent)
                    else -> android.util.Log.w(TAG, "unknown action ${intent.action}")
                }
            } catch (e: Exception) {
                // Log a failed inline action instead of letting it escape.
                android.util.Log.w(TAG, "action ${intent.action} failed: ${e.javaClass.simpleName}: ${e.message}")
            } finally {
                // Drop this message's row from the stacked notification
                // regardless of which action was taken, and only finish the
                // pending receiver once the work above has settled.
                notifier.cancel(account, folder, listOf(uid))
                pending.finish()
            }
        }
    }

    private suspend fun markRead(app: IxvevioApp, account: String, folder: String, uid: String) {
        try {
            app.repositoryFor(account)?.setSeen(folder, uid, true)
            android.util.Log.i(TAG, "marked read $folder/$uid")
        } catch (e: Exception) {
            android.util.Log.w(TAG, "mark read failed: ${e.message}")
        }
    }

    /** Archives a message. A message that already sits in the Archive folder
     *  is moved back to the inbox instead. */
    private suspend fun archive(app: IxvevioApp, account: String, folder: String, uid: String) {
        try {
            val repo = app.repositoryFor(account) ?: return
            val archiveName = repo.folderOfType(FolderType.ARCHIVE)
            val inboxFolder = repo.folderOfType(FolderType.INBOX)
            // When the account has no inbox folder, unarchiving gives ok = false without a move.
            val ok = if (archiveName != null && archiveName.equals(folder, ignoreCase = true)) {
                // Already archived: "unarchive" by moving it back to the inbox.
                inboxFolder != null && repo.moveMessage(folder, inboxFolder, uid).ok
            } else {
                repo.archive(folder, uid)
            }
            android.util.Log.i(TAG, "archive $folder/$uid -> ${if (ok) "ok" else "failed"}")
        } catch (e: Exception) {
            android.util.Log.w(TAG, "archive failed: ${e.message}")
        }
    }

    /** Move a message to the account's Trash folder, then drop its cached
     *  copy. No-op if the message is already in Trash or the account has no
     *  Trash folder. */
    private suspend fun trash(app: IxvevioApp, account: String, folder: String, uid: String) {
        try {
            val repo = app.repositoryFor(account) ?: return
            val trashName = repo.folderOfType(FolderType.TRASH) ?: return
            // Folder names are compared case-insensitively, so "trash" matches "Trash".
            if (trashName.equals(folder, ignoreCase = true)) return
            val ok = repo.moveMessage(folder, trashName, uid).ok
            // The cached copy is dropped only after the server move succeeded, and a failure to
            // drop it does not change ok.
            if (ok) runCatching { repo.deleteCachedMessage(folder, uid) }
            android.util.Log.i(TAG, "trash $folder/$uid -> ${if (ok) "ok" else "failed"}")
        } catch (e: Exception) {
            android.util.Log.w(TAG, "trash failed: ${e.message}")
        }
    }

    /** Pulls the text the user typed into the notification's RemoteInput, if
     *  any (null when there is none). */
    private fun remoteInputText(intent: Intent): String? =
        RemoteInput.getResultsFromIntent(intent)?.getCharSequence(EXTRA_REPLY_TEXT)?.toString()

    private suspend fun sendInlineReply(
        app: IxvevioApp,
        account: String,
        folder: String,
        uid: String,
        replyText: String
    ) {
        // Missing credentials or repository end the reply silently; the notification row is still
        // cancelled in the finally block.
        val creds = app.accountStore.credsFor(account) ?: return
        val repo = app.repositoryFor(account) ?: return

        // Reply defaults (recipients, subject, quote, threading headers) come
        // from the original message.
        val original = repo.fetchMessage(folder, uid)
        val parsed = MimeParser.parseMessage(original.bytes, original.seen, original.internalDateMs, original.size)

        val identityStore = IdentityStore(app, account)
        identityStore.ensureDefaults(creds.email)
        val identities = identityStore.identities()
        val prefill = buildReplyPrefill(parsed, replyAll = false, identities = identities)
        // Falls back to the login address when the prefill picks no sender. If no identity has
        // that address, the signature is empty and no display name is set.
        val fromEmail = prefill.defaultFromEmail ?: creds.email
        val fromIdentity = identities.firstOrNull { it.email == fromEmail }

        // The typed text goes above the quote with one blank line between, e.g. "Thanks" and ">
        // hi" give "Thanks\n\n> hi". With no quote, the body is the typed text alone.
        val bodyWithQuote = prefill.body.orEmpty().let { quoted ->
            if (quoted.isEmpty()) replyText else replyText + "\n\n" + quoted
        }
        val signedBody = MimeBuilder.appendSignature(bodyWithQuote, fromIdentity?.signature.orEmpty())

        val draft = OutgoingMessage(
            fromEmail = fromEmail,
            fromName = fromIdentity?.name?.takeIf { it.isNotBlank() },
            to = prefill.to,
            cc = prefill.cc,
            bcc = emptyList(),
            subject = prefill.subject,
            textBody = signedBody,
            attachments = emptyList(),
            inReplyTo = prefill.inReplyTo,
            references = prefill.references,
            messageId = java.util.UUID.randomUUID().toString()
        )
        // bcc is always empty here, so the recipients are the prefill's to plus cc.
        val recipients = draft.to + draft.cc + draft.bcc
        if (recipients.isEmpty()) {
            android.util.Log.w(TAG, "inline reply has no recipient for $folder/$uid")
            return
        }

        val mime = MimeBuilder.build(draft)
        // A send failure throws out to onReceive's catch, so the Sent copy below is skipped and
        // nothing is appended for a reply that never left.
        SmtpClient.send(creds.smtpHost, creds.email, creds.password, fromEmail, recipients, mime)
        // Falls back to a folder literally named "Sent" when the account has no folder typed SENT.
        val sentFolder = repo.folderOfType(FolderType.SENT) ?: "Sent"
        // The reply has already gone out, so a failed append is swallowed rather than reported as
        // a failed reply. The copy is stored with the \Seen flag.
        runCatching { repo.appendToFolder(sentFolder, mime, listOf("\\Seen")) }
        android.util.Log.i(TAG, "inline reply sent for $folder/$uid to ${recipients.size} recipient(s)")
    }

    /** Copies an OTP code to the system clipboard, marked sensitive so
     *  Android 13+ doesn't preview it on screen or in clipboard-manager UI. */
    private fun copyCode(context: Context, intent: Intent) {
        val otpCode = intent.getStringExtra(EXTRA_OTP_CODE) ?: return
        try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(context.getString(R.string.otp_clip_label), otpCode)
            // EXTRA_IS_SENSITIVE exists only from API 33, so older versions get a plain clip.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val extras = PersistableBundle().apply {
                    putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true)
                }
                clip.description.extras = extras
            }
            clipboard.setPrimaryClip(clip)
            android.util.Log.i(TAG, "OTP code copied to clipboard (sensitive)")
        } catch (e: Exception) {
            android.util.Log.w(TAG, "copy code failed: ${e.message}")
        }
    }

    companion object {
        private const val TAG = "IxvevioMailAction"

        const val ACTION_MARK_READ = "com.ixvevio.classic.action.MARK_READ"
        const val ACTION_ARCHIVE = "com.ixvevio.classic.action.ARCHIVE"
        const val ACTION_DELETE = "com.ixvevio.classic.action.DELETE"
        const val ACTION_REPLY = "com.ixvevio.classic.action.REPLY"
        const val ACTION_COPY_CODE = "com.ixvevio.classic.action.COPY_CODE"

        const val EXTRA_ACCOUNT = "account"
        const val EXTRA_FOLDER = "folder"
        const val EXTRA_UID = "uid"
        const val EXTRA_OTP_CODE = "otp_code"

        /** The RemoteInput result key, read back in remoteInputText(). */
        const val EXTRA_REPLY_TEXT = "reply_text"
    }
}
