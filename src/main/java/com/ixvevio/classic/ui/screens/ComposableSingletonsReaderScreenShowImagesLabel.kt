/*
 * Stateless composable object taking a RowScope, a Composer and changed flags, handing "Show
 * images" to V3.b; the untyped invoke casts its three arguments and forwards.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import P.V3
import T.F
import T.U
import T.s_2

object ComposableSingletonsReaderScreenShowImagesLabel : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? { invoke(p1 as RowScope, p2 as Composer, (p3 as Number).toInt()); return Unit }

    fun invoke(textButtonScope: RowScope, composer: Composer, changed: Int) {
        // Skip the group when nothing changed and the composer allows skipping
        if ((changed and 0x11) == 16) {
            // Example: changed = 17 gives 17 and 0x11 = 17, not 16, so this cast is bypassed and
            // V3.b is called.
            val composerImpl = composer as s_2
            if (composerImpl.F()) { composerImpl.U(); return }
        }
        V3.b("Show images", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }
}
