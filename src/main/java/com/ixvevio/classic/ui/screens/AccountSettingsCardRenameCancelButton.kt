package com.ixvevio.classic.ui.screens

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class AccountSettingsCardRenameCancelButton(
    private val renaming: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Button(onClick = { AccountSettingsCardRenameCancelButton.cancelRename(renaming) }, content = ComposableSingletonsSettingsScreen.lambda27)
    }

    companion object {
        private fun cancelRename(renaming: MutableState<Boolean>) {
            // Only leaves rename mode; the edited name is neither sent to onRename nor cleared
            // here.
            renaming.value = false
        }
    }
}
