package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.ixvevio.classic.update.UpdateFlow

/**
 * The strip above the thread list while an update is staged; its action asks for the install,
 * which the update host carries out.
 */
@Composable
fun UpdateBanner() {
    val pending by UpdateFlow.pending.collectAsState()
    val update = pending ?: return
    StatusBanner(
        text = "Ixvevio Classic ${update.versionName} is ready to install.",
        actionLabel = "Install",
        onAction = { UpdateFlow.requestInstall() },
    )
}
