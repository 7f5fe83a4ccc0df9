/*
 * Casts two untyped arguments to Composer and Int and passes the text "Search contacts" to P.V3.b,
 * unless the flag check returns early.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import T.F
import T.U

internal object ContactsScreenSearchPlaceholderLambda : Function2<Any?, Any?, Any?> {

    override fun invoke(composer: Any?, changed: Any?): Any? {
        invoke(composer as Composer, (changed as Number).toInt())
        return Unit
    }

    fun invoke(composer: Composer, changed: Int) {
        // Nothing changed: let the composer skip this group
        if ((changed and 3) == 2) {
            // This line is reached only when changed and 3 equals 2, for example 6. The composer
            // must then be a T.s_2, or the cast throws.
            val composerImpl = composer as T.s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        P.V3.b("Search contacts", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6,
                0, 131070)
    }
}
