package com.ixvevio.classic.ui.screens

import androidx.compose.material3.Icon

internal object ContactsScreenNewContactIconLambda {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        // The icon has no text, so the description names its action.
        Icon(v0.d_2.s(), "New contact")
    }
}
