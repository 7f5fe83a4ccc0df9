/*
 * Draws the Close icon with "Remove email" as its content description, which screen readers
 * announce.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon

internal object ContactsScreenRemoveEmailIconLambda {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        Icon(Icons.Filled.Close, "Remove email")
    }
}
