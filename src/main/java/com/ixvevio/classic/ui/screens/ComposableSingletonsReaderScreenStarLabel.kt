/*
 * Stateless composable object handing the literal "Star" to V3.b, with an untyped invoke that
 * casts its arguments and forwards.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import P.V3
import T.F
import T.U
import T.s_2

object ComposableSingletonsReaderScreenStarLabel : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? { invoke(p1 as Composer, (p2 as Number).toInt()); return Unit }

    fun invoke(composer: Composer, changed: Int) {
        // Skip the group when nothing changed and the composer allows skipping
        if ((changed and 3) == 2) {
            val composerImpl = composer as s_2
            // Example: changed = 6 gives 6 and 3 = 2, so F decides; if it returns false, V3.b
            // still runs.
            if (composerImpl.F()) { composerImpl.U(); return }
        }
        V3.b("Star", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }
}
