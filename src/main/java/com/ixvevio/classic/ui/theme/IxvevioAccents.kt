package com.ixvevio.classic.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Extra accent colours provided alongside the Material colour scheme,
 * derived from the active theme mode.
 *
 * - [focus] — the focus accent colour.
 */
data class IxvevioAccents(
    val focus: Color,
)
