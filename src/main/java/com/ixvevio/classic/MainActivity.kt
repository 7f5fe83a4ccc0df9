/*
 * Hosts the Compose UI and routes both the launching intent and each new intent to three handlers:
 * a message to open, published through a StateFlow the UI observes; a compose request, parsed on
 * an IO coroutine into the app's incoming-compose state; and an update-install action. onCreate
 * migrates legacy accounts and runs these handlers before building the UI. It then requests
 * notification permission and starts a background coroutine that touches mail storage, schedules
 * update checks and follows the active account to start or stop push. New mail reported by push is
 * shown as a notification for whichever account is active when it arrives.
 */
package com.ixvevio.classic

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.ixvevio.classic.auth.AccountStore
import com.ixvevio.classic.notify.MailNotifier
import com.ixvevio.classic.push.MessageSummary
import com.ixvevio.classic.ui.screens.ComposeIntent
import com.ixvevio.classic.ui.screens.IxvevioClassicApp
import com.ixvevio.classic.update.UpdateFlow
import com.ixvevio.classic.update.UpdateWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@Suppress("unused")
class MainActivity : ComponentActivity() {

    companion object {
        private const val TAG = "IxvevioMain"

        /**
         * These waits apply only at startup, one before the first update check and one before push
         * starts on the first signed-in emission.
         */
        private const val PUSH_START_DELAY_MS = 3_000L
        private const val UPDATE_CHECK_DELAY_MS = 3_000L

        // Intent extras that identify a message to open.
        const val EXTRA_OPEN_UID = "open_uid"
        const val EXTRA_OPEN_FOLDER = "open_folder"
        const val EXTRA_OPEN_SENDER = "open_sender"
        const val EXTRA_OPEN_SUBJECT = "open_subject"
        const val EXTRA_OPEN_DATE = "open_date"
    }

    // Message to open, taken from the launching intent and from each new intent.
    private val _openMessage = MutableStateFlow<OpenMessage?>(null)
    /**
     * This is the read-only view handed to the UI, and it is also set to null on sign-out.
     */
    val openMessage: StateFlow<OpenMessage?> = _openMessage.asStateFlow()

    /**
     * The launcher is registered as a field so it exists before the activity starts, as the result
     * API requires. The result is only logged.
     */
    private val notificationPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            Log.i(TAG, "POST_NOTIFICATIONS granted=$granted")
        }

    /**
     * Does nothing below Android 13, where POST_NOTIFICATIONS is not a runtime permission, or when
     * the permission is already granted.
     */
    private fun requestNotificationPermissionIfNeeded() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Throws ClassCastException unless the application class is IxvevioApp.
        val app = applicationContext as IxvevioApp
        // Runs before setContent, so any migration is finished before the UI is composed.
        AccountStore.migrateLegacy(this)

        // The intent handlers run before setContent, so the first composition already sees any
        // open-message request.
        _openMessage.value = OpenMessage.fromIntent(intent)
        handleComposeIntent(intent)
        handleUpdateIntent(intent)

        setContent {
            IxvevioClassicApp(
                app,
                app.accountStore,
                app.autodetect,
                app.themeRepository,
                openMessage,
            )
        }

        requestNotificationPermissionIfNeeded()
        // Mail storage, new-mail notifications, update checks and push run off the first composition.
        lifecycleScope.launch(Dispatchers.Default) {
            // Reading these properties forces their creation off the main thread. runCatching
            // discards any failure, so update and push setup below still run.
            runCatching {
                app.mailDb
                app.mailRepository
            }
            val notifier = MailNotifier(app)
            // With no active account, the batch of messages is dropped without a notification.
            val onNewMail: (String, List<MessageSummary>) -> Unit = onNewMail@{ folder, messages ->
                val activeEmail =
                    app.accountStore.activeEmail() ?: return@onNewMail
                notifier.notifyNewMail(activeEmail, folder, messages)
            }

            // Runs as a child coroutine so the update checks proceed alongside the collector
            // below, which suspends until its flow ends.
            launch {
                UpdateFlow.refreshPending(app)
                delay(UPDATE_CHECK_DELAY_MS)
                UpdateWorker.checkNow(app)
                UpdateWorker.schedulePeriodic(app)
            }

            // The first signed-in emission waits PUSH_START_DELAY_MS before starting push;
            // later sign-ins start it immediately.
            var first = true
            // Keyed by the active account, so a switch starts push again for the new account.
            app.accountStore.snapshot.map { it.activeEmail }.distinctUntilChanged().collect { activeEmail ->
                val signedIn = activeEmail != null
                // Sign-out stops push and clears any pending open-message. Setting first to false
                // means a later sign-in starts push without the startup delay.
                if (!signedIn) {
                    app.pushController?.onSignedOut()
                    _openMessage.value = null
                    first = false
                    return@collect
                }
                if (first) delay(PUSH_START_DELAY_MS)
                // The callback is attached before start(). If pushController is null, both steps
                // are skipped.
                app.pushController?.also { it.onNewMail = onNewMail }?.start()
                first = false
            }
        }

    }

    /**
     * Starts the install of a pending update when the intent asks for it.
     */
    private fun handleUpdateIntent(intent: Intent?) {
        // Pending state is refreshed before the install is requested, the same order onCreate uses
        // before its update check.
        if (intent?.action == "com.ixvevio.classic.action.INSTALL_UPDATE") {
            UpdateFlow.refreshPending(applicationContext)
            UpdateFlow.requestInstall()
        }
    }

    /**
     * Parses a compose intent and hands the result to the app's incoming-compose state.
     */
    private fun handleComposeIntent(intent: Intent?) {
        if (intent == null || !ComposeIntent.isComposeIntent(intent)) return
        val app = applicationContext as IxvevioApp
        lifecycleScope.launch(Dispatchers.IO) {
            // A null parse result leaves incomingCompose unchanged.
            ComposeIntent.parse(this@MainActivity, intent)?.let { app.incomingCompose.value = it }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // After this, getIntent returns this intent instead of the launching one.
        setIntent(intent)
        // Replaces any earlier request, even when the new value is null.
        _openMessage.value = OpenMessage.fromIntent(intent)
        handleComposeIntent(intent)
        handleUpdateIntent(intent)
    }

    /**
     * Asks the update worker to check again if its last check is stale.
     */
    override fun onResume() {
        super.onResume()
        UpdateWorker.checkIfStale(applicationContext)
    }

}
