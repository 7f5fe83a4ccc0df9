package com.ixvevio.classic.ui.screens

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Botón de confirmación del diálogo para quitar la cuenta. */
internal class AccountSettingsCardRemoveConfirmButton(
    private val onRemove: () -> Unit,
    private val confirmRemove: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Button(onClick = { AccountSettingsCardRemoveConfirmButton.dismissAndRemove(onRemove, confirmRemove) }, content = ComposableSingletonsSettingsScreen.lambda23)
    }

    companion object {
        private fun dismissAndRemove(onRemove: () -> Unit, confirmRemove: MutableState<Boolean>) {
            // Closes the confirmation before calling onRemove, so the dialog is already dismissed
            // even if onRemove throws.
            confirmRemove.value = false
            onRemove()
        }
    }
}
