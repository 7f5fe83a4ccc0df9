package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import com.ixvevio.classic.R
import h2.G_2
import P.V3
import T.s_2
import T.F
import T.U

object ComposableSingletonsReaderScreenNotSpamLabel : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? { invoke(p1 as Composer, (p2 as Number).toInt()); return Unit }

    fun invoke(composer: Composer, changed: Int) {
        // Skip the group when nothing changed and the composer allows skipping
        if ((changed and 3) == 2) {
            val composerImpl = composer as s_2
            if (composerImpl.F()) { composerImpl.U(); return }
        }
        // Same shape as ComposableSingletonsReaderScreenReportSpamLabel, using R.string.reader_not_spam; the
        // string is resolved on every run that is not skipped.
        V3.b(G_2.B(composer, R.string.reader_not_spam), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
    }
}
