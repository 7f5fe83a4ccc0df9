package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Button
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ixvevio.classic.R
import com.ixvevio.classic.auth.AccountSummary

/** Contenido de la tarjeta de una cuenta: nombre, correo y marca de activa + cambiar + renombrar + quitar (confirmado). */
internal class AccountSettingsCardContent(
    private val isActive: Boolean,
    private val summary: AccountSummary,
    private val onSwitch: () -> Unit,
    private val renaming: MutableState<Boolean>,
    private val confirmRemove: MutableState<Boolean>,
) {
    /**
     * Button clicks only flip the shared renaming and confirmRemove flags; the caller watching
     * those states decides which editor or dialog to show.
     */
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        Column(modifier = Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the text column the row's remaining width.
                Column(modifier = Modifier.weight(1f)) {
                    // Falls back to the e-mail when the display name is blank.
                    Text(summary.displayName.takeIf { !it.isBlank() } ?: summary.email, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyLarge)
                    Text(summary.email, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                    if (isActive) Text(stringResource(R.string.settings_active_account), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelSmall)
                }
            }
            Divider(modifier = Modifier.padding(vertical = 8.dp))
            // Three labelled buttons may be wider than the card; the row scrolls sideways.
            Row(modifier = Modifier.horizontalScroll(rememberScrollState())) {
                // Switching is offered only for accounts that are not active.
                if (!isActive) Button(onClick = onSwitch, content = ComposableSingletonsSettingsScreen.lambda20)
                Button(onClick = { AccountSettingsCardContent.startRenaming(renaming) }, content = ComposableSingletonsSettingsScreen.lambda21)
                // Tapping here never removes the account; it only opens the confirmation, so
                // removal always takes a second step.
                Button(onClick = { AccountSettingsCardContent.openRemoveConfirm(confirmRemove) }, content = ComposableSingletonsSettingsScreen.lambda22)
            }
        }
    }

    companion object {
        /**
         * Setting true while already renaming changes nothing, so repeated taps are harmless.
         */
        private fun startRenaming(renaming: MutableState<Boolean>) {
            renaming.value = true
        }

        private fun openRemoveConfirm(confirmRemove: MutableState<Boolean>) {
            confirmRemove.value = true
        }
    }
}
