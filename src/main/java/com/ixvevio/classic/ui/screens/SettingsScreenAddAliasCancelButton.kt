package com.ixvevio.classic.ui.screens

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class SettingsScreenAddAliasCancelButton(
    private val showAddDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Button(onClick = { SettingsScreenAddAliasCancelButton.hideAddDialog(showAddDialog) }, content = ComposableSingletonsSettingsScreen.lambda15)
    }

    companion object {
        /**
         * Dismisses without touching the store; the typed email and name are not cleared here.
         */
        private fun hideAddDialog(showAddDialog: MutableState<Boolean>) {
            showAddDialog.value = false
        }
    }
}
