package com.ixvevio.classic.ui.screens

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class AccountSettingsCardRenameSaveButton(
    private val onRename: (String) -> Unit,
    private val name: MutableState<String>,
    private val renaming: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Button(onClick = { AccountSettingsCardRenameSaveButton.commitRename(onRename, name, renaming) }, content = ComposableSingletonsSettingsScreen.lambda26)
    }

    companion object {
        private fun commitRename(onRename: (String) -> Unit, name: MutableState<String>, renaming: MutableState<Boolean>) {
            // Passes the text exactly as typed, possibly blank; renaming is cleared only after
            // onRename returns, so a throw leaves the editor open.
            onRename(name.value)
            renaming.value = false
        }
    }
}
