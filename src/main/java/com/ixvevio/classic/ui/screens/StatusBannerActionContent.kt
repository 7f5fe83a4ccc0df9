/*
 * Shows a status banner's action as plain text; as a RowScope extension, it can only be invoked
 * inside a Row.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class StatusBannerActionContent(
    private val actionLabel: String,
) {
    @Composable
    operator fun RowScope.invoke() {
        Text(actionLabel)
    }
}
