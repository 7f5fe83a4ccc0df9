/*
 * Composable that shows the fixed label "Export everything" as Material 3 text.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material3.Text

internal object ContactsScreenExportEverythingLambda {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        Text("Export everything")
    }
}
