/*
 * Row-scoped Compose content kept as one object: unless the skip branch returns first, it passes
 * V3.b the swipe_change string that G_2.B resolves, plus the composer. The RowScope argument is
 * never read.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.RowScope
import P.V3
import androidx.compose.runtime.Composer
import T.ComposerImpl
import T.F
import T.U
import com.ixvevio.classic.R
import h2.G_2

internal object SettingsScreenChangeButtonLambda : (RowScope, Composer?, Int) -> Unit {
    override fun invoke(
        scope: RowScope,
        composer: Composer?,
        changed: Int
    ) {
        // Skip when nothing changed since the last composition
        if ((changed and 0x11) == 16) {
            // Mask 0x11 keeps bits 0 and 4, so changed 16 or 18 reaches this cast, while 17 goes
            // straight to V3.b.
            val impl = composer as ComposerImpl
            if (impl.F()) {
                impl.U()
                return
            }
        }
        V3.b(
            G_2.B(composer, R.string.swipe_change), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
            false, 0, 0, null, null, composer, 0, 0, 131070
        )
    }
}
