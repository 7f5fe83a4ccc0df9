package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

internal class AccountSettingsCardDisplayNameField(
    private val name: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        // The field shows the current value of name and each edit writes back to it, so the text
        // changes only through this state.
        val value = name.value
        OutlinedTextField(value = value, onValueChange = { newName: String -> AccountSettingsCardDisplayNameField.updateName(name, newName) }, modifier = Modifier.fillMaxWidth(), label = ComposableSingletonsSettingsScreen.lambda29, singleLine = true)
    }

    companion object {
        private fun updateName(name: MutableState<String>, newName: String) {
            name.value = newName
        }
    }
}
