package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import K0.v_2
import P.V3
import T.F
import T.P
import T.U
import T.a0
import T.k0
import T.m_2
import T.r
import T.s_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics

internal object SnoozeUiSnoozeUntilTitleLambda :
    (Composer?, Int) -> Unit {
    override fun invoke(
        p1: Composer?,
        p2: Int,
    ) {
        // Skip when the composer reports that nothing has changed
        if ((p2 and 3) == 2) {
            val composerImpl = p1 as s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        val composerImpl = p1 as s_2
        // The semantics block is created once and kept in the composition
        composerImpl.a0(-80822445)
        var remembered = composerImpl.P()
        // A new block is built and stored only when P() returns the m_2.a sentinel, compared by
        // identity. Otherwise the stored block is reused.
        if (remembered === m_2.a) {
            val semanticsBlock: (SemanticsPropertyReceiver) -> Unit = { receiver -> v_2.d(receiver) }
            remembered = semanticsBlock
            composerImpl.k0(remembered)
        }
        // At runtime only the Function1 type is checked, not the SemanticsPropertyReceiver parameter type.
        @Suppress("UNCHECKED_CAST")
        val properties = remembered as (SemanticsPropertyReceiver) -> Unit
        composerImpl.r(false)
        V3.b(
            "Snooze until",
            Modifier.semantics(false, properties),
            0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composerImpl, 6, 0, 131068,
        )
    }
}
