/*
 * Composable that shows the fixed label "Import .vcf" as Material 3 text.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material3.Text

internal object ContactsScreenImportVcfLambda {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        Text("Import .vcf")
    }
}
