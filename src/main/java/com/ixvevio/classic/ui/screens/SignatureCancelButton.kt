/*
 * Renders the signature editor's cancel button. A click closes the editor by setting the identity
 * being edited to null, and the identity store is never written.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.ixvevio.classic.auth.Identity

internal object SignatureCancelButton {
    val get: @Composable (editingSignatureForState: MutableState<Identity?>) -> Unit = { editingSignatureForState ->
        val onClick = remember {
            // This is remembered without keys, so the same handler is kept for as long as this
            // composable stays in the composition.
            val result : () -> Unit = fun () {
                dismissSignatureEditor(editingSignatureForState)
            }
            result
        }
        TextButton(
        onClick = onClick, 
        content = ComposableSingletonsSettingsScreen.lambda13,
        )
    }
    fun dismissSignatureEditor(editingSignatureForState: MutableState<Identity?>) {
        editingSignatureForState.value = null
    }
}
