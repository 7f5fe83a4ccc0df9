package com.ixvevio.classic.ui.screens

import androidx.compose.material3.Text

internal object ContactsScreenLambda28 {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        // Label text; .vcf is the standard vCard contact file extension.
        Text("Import .vcf")
    }
}
