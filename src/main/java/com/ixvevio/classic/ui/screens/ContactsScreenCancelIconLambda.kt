/*
 * Casts two untyped arguments to Composer and Int and passes Icons.Filled.Close with "Cancel" to
 * P.e1_2.a, unless the flag check returns early.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import T.F
import T.U

internal object ContactsScreenCancelIconLambda : Function2<Any?, Any?, Any?> {

    override fun invoke(composer: Any?, changed: Any?): Any? {
        invoke(composer as Composer, (changed as Number).toInt())
        return Unit
    }

    fun invoke(composer: Composer, changed: Int) {
        // The early return needs changed and 3 to equal 2, plus F() returning true: 6 qualifies, 3
        // does not.
        if ((changed and 3) == 2) {
            val composerImpl = composer as T.s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        P.e1_2.a(Icons.Filled.Close, "Cancel", null, 0L, composer, 48, 12)
    }
}
