/*
 * Draws Icons.Filled.Search tinted with cs.s and with a null description. MailSearchBarContent
 * uses it as the search button content and clears that button's semantics.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import P.e1_2
import P.s
import T.F
import T.U

internal class SettingsIconLambda(private val cs: P.g0_2) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        invoke(p1 as Composer, (p2 as Number).toInt())
        return Unit
    }

    fun invoke(composer: Composer, changed: Int) {
        // The icon is skipped only when the low two bits of changed equal 2 and F() is true.
        if ((changed and 3) == 2) {
            val composerImpl = composer as T.s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        e1_2.a(Icons.Filled.Search, null, null, cs.s, composer, 48, 4)
    }
}
