/*
 * Draws the send arrow icon, tinted with the primary colour of the given colour scheme and
 * described for accessibility by the compose_send string. It handles no clicks itself.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixvevio.classic.R

class ComposeSendIconContent(
    private val cs: ColorScheme,
) {
    @Composable
    operator fun invoke() {
        Icon(
        Icons.AutoMirrored.Filled.Send,
        stringResource(
            R.string.compose_send,
        ),
        tint = cs.primary,
    )
    }
}
