package com.ixvevio.classic.ui.screens

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.ixvevio.classic.auth.Identity
import com.ixvevio.classic.auth.IdentityStore

internal object SignatureSaveButton {
    /**
     * Save button of the signature editor. Its click handler is kept across recompositions while store,
     * identity and signature state stay the same.
     */
    val get: @Composable (
        store: IdentityStore,
        identity: Identity,
        signatureState: MutableState<String>,
        identitiesState: MutableState<List<Identity>>,
        editingSignatureForState: MutableState<Identity?>
    ) -> Unit = { store, identity, signatureState, identitiesState, editingSignatureForState ->
        val onClick = remember(store, identity, signatureState) {
            val result : () -> Unit = fun () {
                saveSignature(store, identity, signatureState, identitiesState, editingSignatureForState)
            }
            result
        }
        TextButton(
            onClick = onClick,
            content = ComposableSingletonsSettingsScreen.lambda12,
        )
    }
    fun saveSignature(
        store: com.ixvevio.classic.auth.IdentityStore,
        identity: Identity,
        signatureState: MutableState<String>,
        identitiesState: MutableState<List<Identity>>,
        editingSignatureForState: MutableState<Identity?>
    ) {
        // Persist the signature, refresh the displayed identities and close the editor.
        store.setSignature(identity.email, signatureState.value)
        // Identities are re-read from the store rather than patched in place, so the shown list
        // reflects the store after the write.
        identitiesState.value = store.identities()
        editingSignatureForState.value = null
    }
}
