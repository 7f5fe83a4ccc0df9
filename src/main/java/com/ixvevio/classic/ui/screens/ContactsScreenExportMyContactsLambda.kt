/*
 * Composable that shows the fixed label "Export My contacts" as Material 3 text.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material3.Text

internal object ContactsScreenExportMyContactsLambda {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        Text("Export My contacts")
    }
}
