package com.ixvevio.classic.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.foundation.layout.RowScope
import A.e_2
import P.V3
import P.e1_2
import androidx.compose.runtime.Composer
import T.ComposerImpl
import T.F
import T.U
import androidx.compose.foundation.layout.c_2
import com.ixvevio.classic.R
import f0.Modifier
import h2.G_2

internal object SettingsScreenAddAliasButtonLambda : (RowScope, Composer?, Int) -> Unit {
    override fun invoke(
        scope: RowScope,
        composer: Composer?,
        changed: Int
    ) {
        // Skip when nothing changed since the last composition
        if ((changed and 0x11) == 16) {
            // Entered only with bit 0x10 set and bit 0x01 clear, e.g. changed = 0x12. The cast
            // throws on a null composer.
            val impl = composer as ComposerImpl
            if (impl.F()) {
                impl.U()
                return
            }
        }
        e1_2.a(Icons.Filled.Add, null, null, 0L, composer, 48, 12)
        e_2.a(
            composer,
            c_2.f(Modifier.Companion, 0)
        )
        // The label is two spaces followed by the resolved R.string.settings_add_alias, so a
        // resolved "X" becomes "  X".
        V3.b(
            "  " + G_2.B(
                composer,
                R.string.settings_add_alias
            ), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
            false, 0, 0, null, null, composer, 0, 0, 131070
        )
    }
}
