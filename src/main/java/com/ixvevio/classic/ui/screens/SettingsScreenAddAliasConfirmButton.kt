package com.ixvevio.classic.ui.screens

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ixvevio.classic.auth.Identity
import com.ixvevio.classic.auth.IdentityStore

internal class SettingsScreenAddAliasConfirmButton(
    private val store: IdentityStore,
    private val email: MutableState<String>,
    private val name: MutableState<String>,
    private val identities: MutableState<List<Identity>>,
    private val showAddDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Button(onClick = { SettingsScreenAddAliasConfirmButton.addIdentity(store, email, name, identities, showAddDialog) }, content = ComposableSingletonsSettingsScreen.lambda14)
    }

    companion object {
        private fun addIdentity(
            store: IdentityStore,
            email: MutableState<String>,
            name: MutableState<String>,
            identities: MutableState<List<Identity>>,
            showAddDialog: MutableState<Boolean>,
        ) {
            // Writes to the store first and then reloads the list from it, so the screen shows
            // what the store holds. Email and name go in unchecked.
            store.add(email.value, name.value)
            identities.value = store.identities()
            // Closes only after add returns.
            showAddDialog.value = false
        }
    }
}
