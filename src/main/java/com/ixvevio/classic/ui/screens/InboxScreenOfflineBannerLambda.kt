package com.ixvevio.classic.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

/** Offline banner. */
internal val InboxScreenOfflineBannerLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
    StatusBanner("You're offline. Showing saved mail.", null, {})
}
