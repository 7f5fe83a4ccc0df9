/*
 * Compose content lambda kept as one object: past the skip branch, it passes the auto-mirrored
 * ArrowBack icon and the text "Back", along with the composer, to e1_2.a.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import P.e1_2
import T.F
import T.U
import T.s_2

internal object UnifiedInboxBackIconLambda :
    (Composer?, Int) -> Unit {
    override fun invoke(
        p1: Composer?,
        p2: Int,
    ) {
        // Skip when the composer reports that nothing has changed
        if ((p2 and 3) == 2) {
            val composerImpl = p1 as s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        // AutoMirrored icons are flipped by the icons library in right-to-left layouts, so the
        // arrow points back in either direction.
        e1_2.a(
            Icons.AutoMirrored.Filled.ArrowBack,
            "Back",
            null,
            0L,
            p1,
            48,
            12,
        )
    }
}
