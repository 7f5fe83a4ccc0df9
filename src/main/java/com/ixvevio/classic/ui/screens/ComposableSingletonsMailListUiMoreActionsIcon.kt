/*
 * Stateless composable object passing Icons.Filled.MoreVert with the description "More actions" to
 * e1_2.a, returning early instead when changed and F permit.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import P.e1_2
import T.F
import T.U

private object ComposableSingletonsMailListUiMoreActionsIcon : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Nothing changed: let the composer skip this group
        if ((changed and 3) == 2) {
            // Example: changed = 3 gives 3 and 3 = 3, not 2, so the icon call runs without
            // reaching this cast.
            val composerImpl = composer as T.s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        e1_2.a(Icons.Filled.MoreVert, "More actions", null, 0L, composer, 48, 12)
    }
}
