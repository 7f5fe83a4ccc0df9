/*
 * Draws the Close icon with "Remove phone" as its content description, which screen readers
 * announce.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon

internal object ContactsScreenRemovePhoneIconLambda {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        Icon(Icons.Filled.Close, "Remove phone")
    }
}
