package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixvevio.classic.R
import com.ixvevio.classic.auth.AccountSummary

/**
 * One account: its card with switch, rename and remove, the rename editor while renaming, and
 * the removal confirmation.
 */
@Composable
internal fun AccountSettingsCard(
    summary: AccountSummary,
    isActive: Boolean,
    onSwitch: () -> Unit,
    onRename: (String) -> Unit,
    onRemove: () -> Unit,
) {
    val renaming = remember(summary.email) { mutableStateOf(false) }
    val confirmRemove = remember(summary.email) { mutableStateOf(false) }
    val name = remember(summary.email, renaming.value) { mutableStateOf(summary.displayName) }
    Card(modifier = Modifier.fillMaxWidth().testTag("account_" + summary.email)) {
        AccountSettingsCardContent(isActive, summary, onSwitch, renaming, confirmRemove)(this)
        if (renaming.value) {
            Column(modifier = Modifier.padding(horizontal = 12.dp).padding(bottom = 12.dp)) {
                ComposableSingletonsSettingsScreen.lambda28()
                AccountSettingsCardDisplayNameField(name)()
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    AccountSettingsCardRenameSaveButton(onRename, name, renaming)()
                    AccountSettingsCardRenameCancelButton(renaming)()
                }
            }
        }
    }
    if (confirmRemove.value) {
        AlertDialog(
            onDismissRequest = { confirmRemove.value = false },
            confirmButton = { AccountSettingsCardRemoveConfirmButton(onRemove, confirmRemove)() },
            dismissButton = { AccountSettingsCardRemoveCancelButton(confirmRemove)() },
            title = ComposableSingletonsSettingsScreen.lambda25,
            text = { Text(stringResource(R.string.remove_account_message)) },
        )
    }
}
