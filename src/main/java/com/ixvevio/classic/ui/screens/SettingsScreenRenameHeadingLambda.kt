/*
 * Compose content lambda kept as one object: unless the skip branch returns first, it passes the
 * settings_rename_account string from G_2.B, and the composer, to V3.b.
 */
package com.ixvevio.classic.ui.screens

import P.V3
import androidx.compose.runtime.Composer
import T.ComposerImpl
import T.F
import T.U
import com.ixvevio.classic.R
import h2.G_2

internal object SettingsScreenRenameHeadingLambda : (Composer?, Int) -> Unit {
    override fun invoke(
        composer: Composer?,
        changed: Int
    ) {
        // Skip when nothing changed since the last composition
        if ((changed and 3) == 2) {
            // A null or non-ComposerImpl composer throws here, but only when changed masked with 3
            // equals 2.
            val impl = composer as ComposerImpl
            if (impl.F()) {
                impl.U()
                return
            }
        }
        V3.b(
            G_2.B(composer, R.string.settings_rename_account), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
            false, 0, 0, null, null, composer, 0, 0, 131070
        )
    }
}
