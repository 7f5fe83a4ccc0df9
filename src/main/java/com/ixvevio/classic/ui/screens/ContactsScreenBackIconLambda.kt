/*
 * Draws the back arrow, mirrored in right-to-left layouts, with "Back" as its content description.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon

internal object ContactsScreenBackIconLambda {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
    }
}
