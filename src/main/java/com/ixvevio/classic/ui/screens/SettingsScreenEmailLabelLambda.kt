/*
 * Compose content lambda kept as one object: unless the skip branch returns first, it passes the
 * settings_email_address string from G_2.B, and the composer, to V3.b.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import P.V3
import T.F
import T.U
import T.s_2
import com.ixvevio.classic.R
import h2.G_2

internal object SettingsScreenEmailLabelLambda :
    (Composer?, Int) -> Unit {
    override fun invoke(
        p1: Composer?,
        p2: Int,
    ) {
        // Skip when the composer reports that nothing has changed
        if ((p2 and 3) == 2) {
            // Mask 3 keeps the two low bits, so changed 2 or 6 reaches this s_2 cast, while 0 or 3
            // goes straight to V3.b.
            val composerImpl = p1 as s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        V3.b(
            G_2.B(p1, R.string.settings_email_address),
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            p1, 0, 0, 131070,
        )
    }
}
