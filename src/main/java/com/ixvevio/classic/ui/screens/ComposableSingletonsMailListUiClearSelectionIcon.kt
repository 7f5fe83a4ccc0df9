/*
 * Stateless composable object passing Icons.Filled.Close with the description "Clear selection" to
 * e1_2.a, unless invoke returns early on the changed check.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import P.e1_2
import T.F
import T.U

private object ComposableSingletonsMailListUiClearSelectionIcon : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Nothing changed: let the composer skip this group
        if ((changed and 3) == 2) {
            // The cast throws ClassCastException if the composer is not a T.s_2.
            val composerImpl = composer as T.s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        e1_2.a(Icons.Filled.Close, "Clear selection", null, 0L, composer, 48, 12)
    }
}
