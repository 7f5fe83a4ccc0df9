/*
 * Row-scoped Compose content kept as one object: past the skip branch, it passes V3.b the
 * settings_remove string from G_2.B and the w field of a value read through the composition local
 * i0_2.a.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.RowScope
import P.V3
import P.g0_2
import P.i0_2
import P.w
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidableCompositionLocal
import T.ComposerImpl
import T.F
import T.U
import T.l
import com.ixvevio.classic.R
import h2.G_2

internal object SettingsScreenRemoveIdentityLambda : (RowScope, Composer?, Int) -> Unit {
    override fun invoke(
        scope: RowScope,
        composer: Composer?,
        changed: Int
    ) {
        // Skip when nothing changed since the last composition
        if ((changed and 0x11) == 16) {
            val impl = composer as ComposerImpl
            if (impl.F()) {
                impl.U()
                return
            }
        }
        val text = G_2.B(composer, R.string.settings_remove)
        // The ComposerImpl cast below runs on every emission, not only on the skip path, so a null
        // or non-ComposerImpl composer throws there. A value from l() that is not a g0_2 fails the
        // same way.
        val local: ProvidableCompositionLocal<*> = i0_2.a
        // Text tinted with the theme's error color
        V3.b(
            text, null, ((composer as ComposerImpl).l(local) as g0_2).w, 0L, null, null, null, 0L, null, null, 0L, 0,
            false, 0, 0, null, null, composer, 0, 0, 131066
        )
    }
}
