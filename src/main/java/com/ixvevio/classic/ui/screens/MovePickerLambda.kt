/*
 * Hands P.q1_2.k a content lambda from ComposableSingletonsReaderScreen.getLambda19() and a
 * Function0 that passes false to ReaderScaffoldBody.setMovePicker for the held movePicker. That
 * Function0 comes from composerImpl.P() and is only built and handed to k0 when P() returns
 * T.m_2.a, so any other value from P() is used as it stands.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import T.F
import T.P
import T.U
import T.a0
import T.k0
import T.r

class MovePickerLambda(
    private val  movePicker: T.e0_2
) : Function2<Any?, Any?, Any?> {
    override fun invoke(o1: Any?, o2: Any?): Any? {
        invoke(o1 as Composer, (o2 as Number).toInt())
        return Unit
    }

    fun invoke(composer: Composer, changed: Int) {
        // With changed = 6, 6 and 3 is 2, so when F() also holds only U() runs. With changed = 5,
        // the result is 1 and the P.q1_2.k call is made.
        if ((changed and 3) == 2 && (composer as T.s_2).F()) {
            (composer as T.s_2).U()
            return
        }
        val composerImpl = composer as T.s_2
        composerImpl.a0(1826926154)
        var value = composerImpl.P()
        if (value == T.m_2.a) {
            value = { closeMovePicker(movePicker) }
            composerImpl.k0(value)
        }
        composerImpl.r(false)
        P.q1_2.k(
            value as Function0<Any?>,
            null,
            false,
            null,
            null,
            null,
            null,
            null,
            null,
            ComposableSingletonsReaderScreen.getLambda19(),
            composerImpl,
            805306374,
            510
        )
    }

    companion object {
        // Entry point used by the close lambda.
        @JvmStatic
        fun closeMovePicker(movePicker: T.e0_2): Unit {
            return `invoke$lambda$1$lambda$0`(movePicker)
        }

        private fun `invoke$lambda$1$lambda$0`(movePicker: T.e0_2): Unit {
            ReaderScaffoldBody.setMovePicker(movePicker, false)
            return Unit
        }
    }
}
