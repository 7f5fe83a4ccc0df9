/*
 * Draws the MoreVert icon with the text "More actions" through e1_2.a, and returns early after U()
 * only when changed masks to 2 and F() is true.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import P.e1_2
import T.F
import T.U
import T.s_2

object ComposableSingletonsReaderScreenMoreActionsIcon : Function2<Any?, Any?, Any?> {
    /**
     * Casts its untyped arguments, so a first argument that is not a Composer or a second that is
     * not a Number throws ClassCastException; it always returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? { invoke(p1 as Composer, (p2 as Number).toInt()); return Unit }

    fun invoke(composer: Composer, changed: Int) {
        // Skip the group when nothing changed and the composer allows skipping
        if ((changed and 3) == 2) {
            val composerImpl = composer as s_2
            if (composerImpl.F()) { composerImpl.U(); return }
        }
        e1_2.a(Icons.Filled.MoreVert, "More actions", null, 0L, composer, 48, 12)
    }
}
