package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Spacer item at the end of the list. */
internal val InboxScreenBottomSpacerLambda: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(88.dp))
}
