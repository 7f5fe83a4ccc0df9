/*
 * Turns the result broadcast of a package install session into user-facing effects. The status
 * extra drives three independent checks in order: a pending-user-action status launches the
 * supplied confirmation intent, any other non-success status is noted in CrashLog and usually
 * toasted, and success clears the update-ready notification that UpdateFlow posts.
 */
package com.ixvevio.classic.update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.ixvevio.classic.diag.CrashLog

/**
 * Receives the result of `PackageInstaller` sessions.
 *
 * On [PackageInstaller.STATUS_PENDING_USER_ACTION] the framework needs the user's
 * confirmation and supplies the intent for it, which is launched here.
 */
class UpdateInstallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Int.MIN_VALUE matches none of the status constants tested below, so a broadcast missing
        // this extra is handled as a failure.
        val status = intent.getIntExtra(
            PackageInstaller.EXTRA_STATUS,
            Int.MIN_VALUE,
        )
        val message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)
        Log.i(TAG, "install status=$status message=$message")

        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            val confirm = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
            if (confirm != null) {
                // A receiver's context is not an activity, so launching one from it needs a new
                // task.
                confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                runCatching { context.startActivity(confirm) }
                    .onFailure { Log.w(TAG, "could not show the install prompt: ${it.message}") }
            }
        }

        if (status != PackageInstaller.STATUS_SUCCESS &&
            status != PackageInstaller.STATUS_PENDING_USER_ACTION
        ) {
            CrashLog.note(context, "update install ended with status=$status message=$message")

            // An install the user aborted needs no toast.
            if (status != PackageInstaller.STATUS_FAILURE_ABORTED) {
                // The toast is posted to the main looper so it is shown on a thread that has one.
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(
                        context,
                        "Update could not be installed: ${message ?: "status $status"}",
                        Toast.LENGTH_LONG,
                    ).show()
                }
            }
        }

        if (status == PackageInstaller.STATUS_SUCCESS) UpdateFlow.cancelNotification(context)
    }

    companion object {
        private const val TAG = "UPDATE"
        const val EXTRA_SESSION_ID = "session_id"
    }
}
