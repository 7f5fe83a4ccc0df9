/*
 * Row-scoped Compose content kept as one object: past the skip branch, it passes the fixed English
 * text "Share problem report" straight to V3.b, with no string resource lookup. The RowScope
 * argument is unused.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.RowScope
import P.V3
import androidx.compose.runtime.Composer
import T.ComposerImpl
import T.F
import T.U

internal object SettingsScreenShareReportLambda : (RowScope, Composer?, Int) -> Unit {
    override fun invoke(
        scope: RowScope,
        composer: Composer?,
        changed: Int
    ) {
        // Skip when nothing changed since the last composition
        if ((changed and 0x11) == 16) {
            // Reached only when changed masked with 0x11 is 16, for example 16 or 18.
            val impl = composer as ComposerImpl
            if (impl.F()) {
                impl.U()
                return
            }
        }
        V3.b(
            "Share problem report", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
            false, 0, 0, null, null, composer, 6, 0, 131070
        )
    }
}
