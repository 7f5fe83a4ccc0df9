/*
 * Stateless composable object that hands Icons.Filled.Archive with the description "Archive" to
 * e1_2.a, or returns early when the changed check allows.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Archive
import P.e1_2
import T.F
import T.U

private object ComposableSingletonsMailListUiArchiveIcon : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Nothing changed: let the composer skip this group
        if ((changed and 3) == 2) {
            // Only the low two bits of changed matter: changed = 6 gives 6 and 3 = 2, reaching
            // this cast.
            val composerImpl = composer as T.s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        e1_2.a(Icons.Filled.Archive, "Archive", null, 0L, composer, 48, 12)
    }
}
