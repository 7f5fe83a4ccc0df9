/*
 * Stateless composable object taking a RowScope, a Composer and changed flags, handing "Cancel" to
 * V3.b; the untyped invoke casts all three and forwards.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import P.V3
import T.F
import T.U
import T.s_2

object ComposableSingletonsReaderScreenCancelLabel : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? { invoke(p1 as RowScope, p2 as Composer, (p3 as Number).toInt()); return Unit }

    fun invoke(textButtonScope: RowScope, composer: Composer, changed: Int) {
        // Skip the group when nothing changed and the composer allows skipping
        if ((changed and 0x11) == 16) {
            // Example: changed = 16 gives 16 and 0x11 = 16, reaching this cast, and 20 does too,
            // since its bit 2 is masked off.
            val composerImpl = composer as s_2
            if (composerImpl.F()) { composerImpl.U(); return }
        }
        V3.b("Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }
}
