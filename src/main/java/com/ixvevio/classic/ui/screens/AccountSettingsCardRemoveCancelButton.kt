package com.ixvevio.classic.ui.screens

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class AccountSettingsCardRemoveCancelButton(
    private val confirmRemove: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Button(onClick = { AccountSettingsCardRemoveCancelButton.dismissRemoveConfirm(confirmRemove) }, content = ComposableSingletonsSettingsScreen.lambda24)
    }

    companion object {
        /**
         * Cancel path: clears the confirmation flag and calls no removal, so the account stays.
         */
        private fun dismissRemoveConfirm(confirmRemove: MutableState<Boolean>) {
            confirmRemove.value = false
        }
    }
}
