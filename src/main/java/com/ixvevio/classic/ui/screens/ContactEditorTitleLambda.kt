/*
 * Shows "New contact" when the seed has no existing contact, otherwise "Edit contact".
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ContactEditorTitleLambda(private val seed: ContactEditorSeed) {
    @Composable
    operator fun invoke() {
        Text(if (seed.existing == null) "New contact" else "Edit contact")
    }
}
