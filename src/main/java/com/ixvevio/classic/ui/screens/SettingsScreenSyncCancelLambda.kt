/*
 * Passes the settings_cancel string, resolved through G_2.B, to V3.b. The remove, rename and swipe
 * cancel lambdas use the same resource.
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

/** Dismiss button of the sync-mode dialog. */
internal object SettingsScreenSyncCancelLambda : (RowScope, Composer?, Int) -> Unit {
    override fun invoke(
        scope: RowScope,
        composer: Composer?,
        changed: Int
    ) {
        // Skip when nothing changed since the last composition
        if ((changed and 0x11) == 16) {
            // With changed = 0x10, 0x10 and 0x11 is 16, so the cast runs. With bit 0x01 set the
            // result is 17 or 1, and the cast is skipped.
            val impl = composer as ComposerImpl
            if (impl.F()) {
                impl.U()
                return
            }
        }
        V3.b(
            G_2.B(composer, R.string.settings_cancel), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
            false, 0, 0, null, null, composer, 0, 0, 131070
        )
    }
}
