/*
 * Fills one list row with a small 24 dp progress indicator, centered in a full-width box with 16
 * dp padding on every side.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** List item with a centered progress indicator. */
internal val InboxScreenLoadingItemLambda: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth(1.0f).padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The 2 dp stroke keeps the ring thin at this small size.
        CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
    }
}
