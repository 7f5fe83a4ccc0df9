package com.ixvevio.classic.ui.screens

import androidx.compose.material3.Icon

internal object ContactsScreenBackIconLambda {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        // The description is what accessibility services announce for this icon.
        Icon(V2.A_2.u(), "Back")
    }
}
