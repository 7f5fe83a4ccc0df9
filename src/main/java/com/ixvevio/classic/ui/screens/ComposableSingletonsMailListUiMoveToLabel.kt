/*
 * Stateless composable object handing the literal "Move to…" to V3.b, unless the changed check and
 * F lead to an early return via U.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import P.V3
import T.F
import T.U

private object ComposableSingletonsMailListUiMoveToLabel : Function2<Composer, Int, Unit> {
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
        // The label ends with a single ellipsis character, not three dots;
        // ComposableSingletonsReaderScreenMenuMoveTo passes the same literal.
        V3.b(
            "Move to…", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composer, 6, 0, 131070
        )
    }
}
