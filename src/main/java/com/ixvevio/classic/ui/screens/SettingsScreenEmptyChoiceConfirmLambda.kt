/*
 * Compose content lambda kept as one object: with changed 2 or 6 it calls ComposerImpl.F(), then
 * U() if that returns true. Any other value makes it return at once.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import T.ComposerImpl
import T.F
import T.U

internal object SettingsScreenEmptyChoiceConfirmLambda : (Composer?, Int) -> Unit {
    override fun invoke(
        composer: Composer?,
        changed: Int
    ) {
        // Skip when nothing changed since the last composition
        if ((changed and 3) == 2) {
            val impl = composer as ComposerImpl
            if (impl.F()) {
                impl.U()
            }
        }
    }
}
