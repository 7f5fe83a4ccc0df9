/*
 * Drives the in-app update. A banner offers a staged update, and a host composable at the app root
 * carries out the install it asks for. UpdateBanner and UpdateHost share only UpdateFlow's state:
 * requestInstall raises installRequested, and the host clears it before calling install off the
 * main thread. The install's outcome leads to nothing, a toast, or a permission dialog. After the
 * dialog sends the user to settings, a lifecycle observer requests the install again on a later
 * resume once canInstall reports the grant, so the same collect path runs a second time.
 */
package com.ixvevio.classic.ui.screens

import android.widget.Toast
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.ixvevio.classic.update.InstallOutcome
import com.ixvevio.classic.update.UpdateFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The strip above the thread list while an update is staged; its action asks for the install,
 * which the update host carries out.
 */
@Composable
fun UpdateBanner() {
    val pending by UpdateFlow.pending.collectAsState()
    // While nothing is pending the composable returns before drawing anything, so the banner goes
    // away as soon as pending turns back to null.
    val update = pending ?: return
    StatusBanner(
        text = "Ixvevio Classic ${update.versionName} is ready to install.",
        actionLabel = "Install",
        onAction = { UpdateFlow.requestInstall() },
    )
}

/**
 * Carries out a requested install from the root of the app. When the system wants the
 * unknown-sources grant first, a dialog sends the user to its settings, and the install runs
 * again on return once the grant is there.
 */
@Composable
fun UpdateHost() {
    val context = LocalContext.current
    // askPermission shows the dialog. awaitingGrant outlives the trip to settings, so a resume
    // retries the install only after the user chose Open settings.
    var askPermission by remember { mutableStateOf(false) }
    var awaitingGrant by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        UpdateFlow.installRequested.collect { requested ->
            if (!requested) return@collect
            // Setting the flag back to false before installing means this request is handled once,
            // and the next request changes the value again, so it is collected as a new one.
            UpdateFlow.installRequested.value = false
            // install runs on the IO dispatcher; the state writes and the toast below run after
            // withContext returns to the effect's own context.
            when (withContext(Dispatchers.IO) { UpdateFlow.install(context) }) {
                InstallOutcome.NEEDS_PERMISSION -> askPermission = true
                InstallOutcome.FILE_INVALID, InstallOutcome.FAILED ->
                    Toast.makeText(context, "The update could not be installed.", Toast.LENGTH_LONG).show()
                InstallOutcome.STARTED, InstallOutcome.NOTHING_PENDING -> Unit
            }
        }
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && awaitingGrant && UpdateFlow.canInstall(context)) {
                awaitingGrant = false
                UpdateFlow.requestInstall()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The observer is removed on dispose and whenever lifecycleOwner changes, so an observer
        // from an earlier owner can't go on requesting installs.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    if (askPermission) {
        // Confirming closes the dialog and sets awaitingGrant before the settings screen opens, so
        // the resume observer above picks up from there.
        AlertDialog(
            onDismissRequest = { askPermission = false },
            title = { Text("Allow installing the update") },
            text = { Text("Let Ixvevio Classic install apps in the system settings, then come back to finish the update.") },
            confirmButton = {
                TextButton(onClick = {
                    askPermission = false
                    awaitingGrant = true
                    context.startActivity(UpdateFlow.unknownSourcesIntent(context))
                }) { UpdateUiOpenSettingsLabelLambda(this, currentComposer, 0) }
            },
            dismissButton = { TextButton(onClick = { askPermission = false }) { Text("Not now") } },
        )
    }
}
