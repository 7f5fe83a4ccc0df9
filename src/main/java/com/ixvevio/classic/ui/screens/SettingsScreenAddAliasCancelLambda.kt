package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import P.V3
import T.F
import T.U
import T.s_2
import com.ixvevio.classic.R
import h2.G_2

internal object SettingsScreenAddAliasCancelLambda :
    (RowScope, Composer?, Int) -> Unit {
    override fun invoke(
        p1: RowScope,
        p2: Composer?,
        p3: Int,
    ) {
        // Skip when the composer reports that nothing has changed
        if ((p3 and 0x11) == 16) {
            // This is reached only for p3 with 0x10 set and 0x01 clear, e.g. 16 or 18 but not 17.
            // A null p2 fails this cast.
            val composerImpl = p2 as s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        V3.b(
            G_2.B(p2, R.string.settings_cancel),
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            p2, 0, 0, 131070,
        )
    }
}
