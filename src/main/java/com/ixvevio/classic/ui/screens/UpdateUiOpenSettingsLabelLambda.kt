/*
 * Row-scoped Compose content kept as one object: past the skip branch, it passes the fixed English
 * text "Open settings" straight to V3.b, with no resource lookup.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import P.V3
import T.F
import T.U
import T.s_2

internal object UpdateUiOpenSettingsLabelLambda :
    (RowScope, Composer?, Int) -> Unit {
    override fun invoke(
        p1: RowScope,
        p2: Composer?,
        p3: Int,
    ) {
        // Skip when the composer reports that nothing has changed
        if ((p3 and 0x11) == 16) {
            // This s_2 cast throws on a null or other composer, but it is reached only when
            // changed masked with 0x11 equals 16.
            val composerImpl = p2 as s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        V3.b(
            "Open settings",
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            p2, 6, 0, 131070,
        )
    }
}
