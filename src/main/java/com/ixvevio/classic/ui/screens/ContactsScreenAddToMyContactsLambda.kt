/*
 * Casts three untyped arguments to RowScope, Composer and Int, then passes the text "Add to My
 * contacts" and the composer to P.V3.b, unless the flag check below returns early.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import T.F
import T.U

internal object ContactsScreenAddToMyContactsLambda : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(rowScope: Any?, composer: Any?, changed: Any?): Any? {
        invoke(rowScope as RowScope, composer as Composer, (changed as Number).toInt())
        return Unit
    }

    fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
        // The early return needs bit 0x10 set and bit 0x01 clear (16 qualifies, 17 and 0 do not)
        // and F() returning true.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as T.s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        P.V3.b("Add to My contacts", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                6, 0, 131070)
    }
}
