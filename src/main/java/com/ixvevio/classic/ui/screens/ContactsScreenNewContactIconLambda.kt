/*
 * Composable that draws the Material filled plus icon, with "New contact" as the content
 * description for accessibility services.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon

internal object ContactsScreenNewContactIconLambda {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        Icon(Icons.Filled.Add, "New contact")
    }
}
