/*
 * Stateless composable object handing the literal "Star" to V3.b unless invoke returns early on
 * the changed check.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import P.V3
import T.F
import T.U

private object ComposableSingletonsMailListUiStarLabel : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Nothing changed: let the composer skip this group
        if ((changed and 3) == 2) {
            val composerImpl = composer as T.s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        // ComposableSingletonsReaderScreenStarLabel makes the identical call; the two literals are
        // separate, so a wording change needs both.
        V3.b(
            "Star", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composer, 6, 0, 131070
        )
    }
}
