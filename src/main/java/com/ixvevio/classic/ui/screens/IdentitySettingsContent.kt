/*
 * Shows the settings screen for the active identity and passes in the accounts and folder lists as
 * they stand at this composition. Dismissing only sets the shared showSettings flag to false.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.auth.AccountStore
import com.ixvevio.classic.auth.AccountSummary
import com.ixvevio.classic.auth.IdentityStore

// InboxScreen's settings branch. Reads the accounts and folders state at composition time and
// forwards the values into the screen call.
internal class IdentitySettingsContent(
    private val identityStore: IdentityStore,
    private val activeEmail: String?,
    private val app: IxvevioApp,
    private val accountStore: AccountStore,
    private val accounts: State<AccountStore.Snapshot>,
    private val folders: State<List<MailFolder>>,
    private val showSettings: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // A null activeEmail is passed as an empty string. The accounts list is taken from the
        // snapshot's accounts field, so the rest of the snapshot is not passed to the screen.
        SettingsScreen(
            store = identityStore,
            currentEmail = activeEmail.orEmpty(),
            app = app,
            accountStore = accountStore,
            accounts = accounts.value.accounts,
            folders = folders.value,
            onDismiss = { showSettings.value = false },
        )
    }
}
