/*
 * Stateless composable object that hands the literal "All inboxes" to V3.b unless the changed
 * check returns early.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import P.V3
import T.F
import T.U

internal object ComposableSingletonsMailListUiAllInboxesLabel : Function2<Composer, Int, Unit> {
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
        // Passes 1, 3072 and 122878 where the other label calls pass 0, 0 and 131070.
        V3.b(
            "All inboxes", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0,
            null, null, composer, 6, 3072, 122878
        )
    }
}
