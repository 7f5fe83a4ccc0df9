/*
 * Stateless three-argument composable object, taking a RowScope first, that hands "Try again" to
 * V3.b unless the changed check returns early.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import P.V3
import T.F
import T.U

internal object ComposableSingletonsMailListUiRetryLabel : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        buttonScope: RowScope,
        composer: Composer,
        changed: Int
    ) {
        // Nothing changed: let the composer skip this group
        if ((changed and 0x11) == 16) {
            // The mask 0x11 tests bits 0 and 4: changed = 16 reaches here, while 17 or 0 bypass
            // this branch and V3.b is called.
            val composerImpl = composer as T.s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        V3.b(
            "Try again", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composer, 6, 0, 131070
        )
    }
}
