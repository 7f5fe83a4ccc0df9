package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import P.V3
import T.F
import T.U
import com.ixvevio.classic.data.LabelEntity

class LabelTextLambda(
    private val on: Boolean,
    private val label: LabelEntity
) : Function2<Any?, Any?, Any?> {
    override fun invoke(o1: Any?, o2: Any?): Any? {
        invoke(o1 as Composer, (o2 as Number).toInt())
        return Unit
    }

    /**
     * When on is true, the text is "✓ " followed by the label name. Otherwise the bare
     * name is shown. U() replaces this only when changed and 3 equals 2 and F() holds.
     */
    fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) != 2 || !(composer as T.s_2).F()) {
            V3.b(
                if (on) "✓ " + label.name else label.name,
                null,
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
                0,
                0,
                131070
            )
        } else {
            (composer as T.s_2).U()
        }
    }
}
