/*
 * Wraps a composable lambda and calls it with a zero changed mask unless Compose reports that this
 * group can be skipped.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer

internal class SlideOverlayContent(
    private val content: (Composer, Int) -> Unit,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        i: Int,
    ) {
        if (i and 3 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        content(composer, 0)
    }
}
