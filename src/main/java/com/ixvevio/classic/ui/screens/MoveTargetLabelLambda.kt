/*
 * Hands the label string and a modifier from c_2.d(f0.n_2.b, 1.0f) to V3.b inside a RowScope.
 * MoveTargetLambda builds one of these for each move target.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import P.V3
import T.F
import T.U

class MoveTargetLabelLambda(
    private val  label: String
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(o1: Any?, o2: Any?, o3: Any?): Any? {
        invoke(o1 as RowScope, o2 as Composer, (o3 as Number).toInt())
        return Unit
    }

    fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // The mask here is 17, not 3. With changed = 48 the result is 16, so when F() holds only
        // U() runs. With changed = 49 the result is 17 and V3.b is called.
        if ((changed and 17) != 16 || !(composer as T.s_2).F()) {
            V3.b(
                label,
                androidx.compose.foundation.layout.c_2.d(f0.n_2.b, 1.0f),
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                48,
                0,
                131068
            )
        } else {
            (composer as T.s_2).U()
        }
    }
}
