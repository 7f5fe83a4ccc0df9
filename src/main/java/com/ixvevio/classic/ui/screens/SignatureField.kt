/*
 * Shows a small hint line, then an 8dp gap, then a text field bound to a shared signature string
 * state. Every edit is written straight into that state, and nothing is persisted here. The field
 * shows at least three and at most six lines.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import com.ixvevio.classic.R

internal object SignatureField {
    val get: @Composable (signatureState: MutableState<String>) -> Unit = { signatureState ->
        Column {
            Text(
                text = stringResource(R.string.settings_signature_hint),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            Spacer(modifier = Modifier.height(8.dp))
            TextField(
                value = signatureState.value,
                onValueChange = remember(signatureState) { onValueChange(signatureState) },
                modifier = Modifier.fillMaxWidth(),
                maxLines = 6,
                minLines = 3,
            )
        }
    }
    /**
     * Returns a setter that closes over the given state. The caller remembers it keyed on that
     * state, so the TextField keeps one callback until a different state object is passed in.
     */
    fun onValueChange(signatureState: MutableState<String>): (String) -> Unit {
        val result : (String) -> Unit = fun (signature: String) {
            signatureState.value = signature
        }
        return result
    }
}
