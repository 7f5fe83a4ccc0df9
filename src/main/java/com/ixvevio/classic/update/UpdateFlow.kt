package com.ixvevio.classic.update

import com.ixvevio.classic.MainActivity
import com.ixvevio.classic.R
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.core.app.NotificationCompat
import java.io.File
import java.io.FileFilter
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The staged-update workflow: checks the manifest, downloads and verifies a newer
 * build, stages it and hands it to the system installer.
 *
 * [pending] mirrors the staged record kept in [UpdatePrefs]; [refreshPending]
 * reconciles the two with what is actually on disk.
 */
object UpdateFlow {

    /** Identifies our update notification channel. */
    private const val CHANNEL_ID = "app_update"
    /**
     * Also used as the PendingIntent request code, and cancelNotification cancels by it, so one
     * update notification exists at a time and a new post replaces it.
     */
    private const val NOTIFICATION_ID = 7001
    private const val TAG = "UPDATE"

    /** Intent action delivered to [MainActivity] when the user taps the notification. */
    const val ACTION_INSTALL_UPDATE = "com.ixvevio.classic.action.INSTALL_UPDATE"

    /** The staged, verified update, if any. */
    val pending = MutableStateFlow<PendingUpdate?>(null)

    /** Set once an install has been requested, e.g. from the notification tap. */
    val installRequested = MutableStateFlow(false)

    /** Posts the "update ready" notification linking to [MainActivity]. Returns whether
     *  one was actually posted. */
    private fun postNotification(context: Context, p: PendingUpdate): Boolean {
        val nm = context.getSystemService(NotificationManager::class.java) ?: return false
        // Channels exist only from Android O. An existing channel is left as is, keeping the
        // user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            nm.getNotificationChannel(CHANNEL_ID) == null
        ) {
            val channel = NotificationChannel(CHANNEL_ID, "App updates", NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = "Ready-to-install app updates"
            nm.createNotificationChannel(channel)
        }
        // CLEAR_TOP with SINGLE_TOP hands the action to an existing MainActivity at the top
        // instead of stacking a new one.
        val intent = Intent(context, MainActivity::class.java)
            .setAction(ACTION_INSTALL_UPDATE)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        // FLAG_UPDATE_CURRENT with the fixed request code makes a repost refresh the same
        // PendingIntent rather than add one.
        val pending = PendingIntent.getActivity(
            context,
            NOTIFICATION_ID,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        // Notes appear only in the expanded text; the collapsed line stays the one-sentence
        // summary.
        val body = "Ixvevio Classic ${p.versionName} is downloaded and verified." +
            if (p.notes.isNotBlank()) "\n${p.notes}" else ""
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_mail)
            .setColor(0xFF0A6F50.toInt())
            .setContentTitle("Update ready — tap to install")
            .setContentText("Ixvevio Classic ${p.versionName} is downloaded and verified.")
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setContentIntent(pending)
            .build()
        // Failing here returns false, so checkAndStage does not record the build as notified and a
        // later check retries.
        return try {
            nm.notify(NOTIFICATION_ID, notification)
            true
        } catch (e: SecurityException) {
            Log.w(TAG, "notification not allowed: ${e.message}")
            false
        }
    }

    /**
     * Check the manifest and stage any newer build, never installing it.
     *
     * [notify] controls only whether a notification is posted for a newly staged build.
     */
    fun checkAndStage(
        context: Context,
        notify: Boolean,
        manifestUrl: String = "https://updates.example/manifest.json",
        currentVersionCode: Int = 20,
    ): StageOutcome {
        val prefs = UpdatePrefs(context)
        val checker = UpdateChecker(context)

        // Record the attempt before the check runs, whatever its outcome.
        prefs.markChecked()
        return when (val result = checker.check(manifestUrl, currentVersionCode)) {
            is UpdateResult.Available -> {
                val m = result.manifest

                // Reuse an already staged file for the same build while its hash still
                // matches the manifest; otherwise download afresh.
                val prior = prefs.pending()
                // Reuse needs the same versionCode, an existing file and a matching hash. The
                // whole file is read into memory to hash it.
                val reuse = prior != null &&
                    prior.versionCode == m.versionCode &&
                    File(prior.apkPath).isFile &&
                    UpdateJson.sha256Matches(java.io.File(prior.apkPath).readBytes(), m.sha256)
                // prior is non-null whenever reuse is true.
                val apk = if (reuse) File(prior!!.apkPath) else checker.download(m)

                if (apk == null) {
                    // Mismatch on fresh download or download failure; nothing is staged.
                    Log.w(TAG, "update ${m.versionName}: download or verification failed")
                    StageOutcome.VERIFY_FAILED
                } else {
                    val update = PendingUpdate(m.versionCode, m.versionName, apk.absolutePath, m.notes)
                    prefs.setPending(update)
                    pending.value = update
                    Log.i(TAG, "update ${m.versionName} staged: downloaded and verified (reuse=$reuse)")
                    // notifiedCode stops a repost on every check for the same build; a different
                    // versionCode notifies again.
                    if (notify && prefs.notifiedCode() != m.versionCode) {
                        // Mark notified only once the notification actually posted.
                        if (postNotification(context, update)) prefs.setNotifiedCode(m.versionCode)
                    }
                    StageOutcome.STAGED
                }
            }

            is UpdateResult.UpToDate, UpdateResult.NoManifest -> {
                // Nothing newer: reconcile any staged record with what is on disk.
                refreshPending(context)
                StageOutcome.UP_TO_DATE
            }

            is UpdateResult.Failed -> {
                // A failed check leaves any staged record and file in place.
                Log.w(TAG, "check failed: ${result.reason}")
                StageOutcome.CHECK_FAILED
            }

            // Disabled leaves any staged record untouched.
            UpdateResult.Disabled -> StageOutcome.DISABLED
        }
    }

    /** Flags that the staged update should be installed. */
    fun requestInstall() {
        installRequested.value = true
    }

    /** Whether the system lets this app request package installs. */
    fun canInstall(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
            context.packageManager.canRequestPackageInstalls()

    /** Clear the update notification (e.g. after a successful install). */
    fun cancelNotification(context: Context) {
        context.getSystemService(NotificationManager::class.java)?.cancel(NOTIFICATION_ID)
    }

    /**
     * Hand the staged APK to the system installer. Confirms the on-disk file is still
     * signed with our certificate before trusting it.
     */
    fun install(context: Context): InstallOutcome {
        // Falls back to the stored record when the in-memory flow is still empty.
        val update = pending.value
            ?: UpdatePrefs(context).pending()
            ?: return InstallOutcome.NOTHING_PENDING
        val file = File(update.apkPath)
        if (!file.isFile) {
            // The staged file is gone; reconcile the staged record.
            refreshPending(context)
            return InstallOutcome.FILE_INVALID
        }
        // Checked after the file exists, so a missing file reports FILE_INVALID rather than asking
        // for permission.
        if (!canInstall(context)) return InstallOutcome.NEEDS_PERMISSION
        val checker = UpdateChecker(context)
        // The certificate is checked here, at install time, not at staging. A file that fails is
        // deleted and the record cleared, so the next check downloads afresh.
        if (checker.certificateMatches(file)) {
            return if (checker.install(file)) InstallOutcome.STARTED else InstallOutcome.FAILED
        }
        // If our own file somehow went bad, discard it rather than installing it.
        file.delete()
        UpdatePrefs(context).clearPending()
        pending.value = null
        return InstallOutcome.FILE_INVALID
    }

    /**
     * Reconcile the staged update with what is on disk: a staged build counts only while
     * its version code is above 20 and its file still exists. Otherwise the record, the
     * file and the notification are cleared. Leftover update APKs in the cache are
     * deleted, except the one still staged.
     */
    fun refreshPending(context: Context) {
        val prefs = UpdatePrefs(context)
        val update = prefs.pending()
        // The threshold 20 equals checkAndStage's default currentVersionCode; a staged build at or
        // below it is dropped. The two values must move together.
        val valid = update != null && update.versionCode > 20 && File(update.apkPath).isFile
        if (!valid) {
            if (update != null) File(update.apkPath).delete()
            prefs.clearPending()
            cancelNotification(context)
            pending.value = null
        } else {
            pending.value = update
        }
        // With no valid record, every ixvevio-update-*.apk in the cache is deleted; with a valid
        // one, all but the staged path. If the cache cannot be listed, nothing is deleted.
        context.cacheDir.listFiles(FileFilter { file ->
            file.name.startsWith("ixvevio-update-") && file.name.endsWith(".apk")
        })?.filter { file ->
            update == null || !valid || file.absolutePath != update.apkPath
        }?.forEach { it.delete() }
    }

    /** An intent to the caller's package settings, for [Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES]. */
    fun unknownSourcesIntent(context: Context): Intent =
        Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${context.packageName}"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
