package com.ixvevio.classic.ui.screens

import androidx.compose.material3.Icon

internal object ContactsScreenRemovePhoneIconLambda {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        // Shares its icon with remove email; the description tells them apart.
        Icon(j3.a_2.r(), "Remove phone")
    }
}
