package com.ixvevio.classic.ui.screens

import androidx.compose.material3.Icon

internal object ContactsScreenLambda27 {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        // Icon comes from the same holder that caches the refresh vector.
        Icon(a.a_2.s(), "More")
    }
}
