package com.ixvevio.classic.ui.screens

import P.e1_2
import T.F
import T.U
import T.n_2
import T.s_2
import V2.A_2

object ComposableSingletonsReaderScreenArchiveIcon : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? { invoke(p1 as n_2, (p2 as Number).toInt()); return Unit }

    fun invoke(composer: n_2, changed: Int) {
        // Skip the group when nothing changed and the composer allows skipping
        if ((changed and 3) == 2) {
            val composerImpl = composer as s_2
            if (composerImpl.F()) { composerImpl.U(); return }
        }
        // This uses A_2.t() where ComposableSingletonsReaderScreenBackIcon uses A_2.u(); the trailing
        // 48 and 12 are identical.
        e1_2.a(A_2.t(), "Archive", null, 0L, composer, 48, 12)
    }
}
