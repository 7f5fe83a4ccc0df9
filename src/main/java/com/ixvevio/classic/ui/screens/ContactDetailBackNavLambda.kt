/*
 * Renders a back-arrow icon button that runs the onBack callback given at construction each time
 * an instance is invoked inside a composition.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class ContactDetailBackNavLambda(private val onBack: () -> Unit) {
    @Composable
    operator fun invoke() {
        IconButton(onClick = onBack) {
            Icon(Icons.Filled.ArrowBack, contentDescription = "Back")
        }
    }
}
