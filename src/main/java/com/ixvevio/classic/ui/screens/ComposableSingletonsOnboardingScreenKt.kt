package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Shared composable lambdas used by the onboarding screen. */
internal object ComposableSingletonsOnboardingScreenKt {
    /**
     * The RowScope receiver means this can only fill a slot that supplies a Row scope.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(text = "Skip")
    }
}
