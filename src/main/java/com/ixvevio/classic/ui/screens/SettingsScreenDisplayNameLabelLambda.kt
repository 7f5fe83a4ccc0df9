package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import P.V3
import T.F
import T.U
import T.s_2
import com.ixvevio.classic.R
import h2.G_2

/** Label of the display-name field in the add-alias dialog. */
internal object SettingsScreenDisplayNameLabelLambda :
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
        V3.b(
            G_2.B(p1, R.string.settings_display_name),
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            p1, 0, 0, 131070,
        )
    }
}
