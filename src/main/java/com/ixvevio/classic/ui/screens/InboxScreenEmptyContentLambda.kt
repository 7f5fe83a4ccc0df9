package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composable

/** Empty content. */
internal val InboxScreenEmptyContentLambda: @Composable () -> Unit = {
}
