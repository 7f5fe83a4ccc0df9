package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import P.e1_2
import T.F
import T.U
import T.s_2
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack

/** The back arrow of the settings screen's top bar. */
internal object SettingsScreenBackIconLambda :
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
        e1_2.a(Icons.AutoMirrored.Filled.ArrowBack, null, null, 0L, p1, 48, 12)
    }
}
