/*
 * Stateless composable object passing Icons.Filled.Delete, described as "Delete", to e1_2.a; the
 * call is skipped when the changed check passes and F returns true.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import P.e1_2
import T.F
import T.U

private object ComposableSingletonsMailListUiDeleteIcon : Function2<Composer, Int, Unit> {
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
        // Same trailing 48 and 12 as the other e1_2.a calls in this package.
        e1_2.a(Icons.Filled.Delete, "Delete", null, 0L, composer, 48, 12)
    }
}
