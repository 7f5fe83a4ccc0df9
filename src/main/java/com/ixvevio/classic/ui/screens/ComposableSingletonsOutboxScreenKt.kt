/*
 * Keeps the outbox screen's fixed title, back icon and action labels as single reusable composable
 * lambdas; the back icon has a spoken description, unlike the mail list's decorative icons.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack

/** Shared composable lambdas used by the outbox screen. */
internal object ComposableSingletonsOutboxScreenKt {
    internal val lambda_1: @Composable () -> Unit = {
        Text(text = "Outbox")
    }
    internal val lambda_2: @Composable () -> Unit = {
        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
    }
    /**
     * The RowScope receiver lets these labels be passed to slots whose content is laid out in a
     * Row, unlike the plain lambdas above.
     */
    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Text(text = "Send now")
    }
    internal val lambda_4: @Composable RowScope.() -> Unit = {
        Text(text = "Edit")
    }
}
