package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import P.V3
import T.F
import T.U
import T.s_2

object ComposableSingletonsReaderScreenReplyAllButton : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? { invoke(p1 as Composer, (p2 as Number).toInt()); return Unit }

    fun invoke(composer: Composer, changed: Int) {
        // Skip the group when nothing changed and the composer allows skipping
        if ((changed and 3) == 2) {
            val composerImpl = composer as s_2
            if (composerImpl.F()) { composerImpl.U(); return }
        }
        // Same literal as ComposableSingletonsReaderScreenMenuReplyAll; each object passes its own copy, so
        // edit both to keep them matching.
        V3.b("Reply all", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }
}
