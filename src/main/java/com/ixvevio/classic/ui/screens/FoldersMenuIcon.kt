/*
 * Draws the drawer-button icon of the mail search bar as a composable lambda. The generic invoke
 * unboxes its two arguments and forwards them to the typed invoke. After the early-return check,
 * the typed invoke takes the "Filled.Menu" vector from the static slot A3.b_2.f, building it only
 * when the slot is null. It then passes the vector to e1_2.a with the description "Folders and
 * settings" and the tint cs.s.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import P.e1_2
import P.s
import T.F
import T.U
import T.a
import T.e
import T.f
import T.h
import T.l
import T.p
import s0.y_2

internal class FoldersMenuIcon(private val cs: P.g0_2) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p2 is cast through Number, so any boxed numeric type works; a p1 that is not a Composer
        // throws ClassCastException.
        invoke(p1 as Composer, (p2 as Number).toInt())
        return Unit
    }

    fun invoke(composer: Composer, changed: Int) {
        // The body returns without drawing only when the low two bits of changed equal 2 and F()
        // is true; then U() is called first.
        if ((changed and 3) == 2) {
            val composerImpl = composer as T.s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        // The "Filled.Menu" vector is built once and cached
        var icon = A3.b_2.f
        // The slot is static, so a vector built by one instance is reused by every later call and
        // instance.
        if (icon == null) {
            val builder = s0.d_2("Filled.Menu", false)
            val defaultFillType = y_2.a
            val fill = m0.U_2(m0.u_2.b)
            val path = T.c1_2(1)
            path.h(3.0f, 18.0f)
            path.e(18.0f)
            path.l(-2.0f)
            path.f(3.0f, 16.0f)
            path.l(2.0f)
            path.a()
            path.h(3.0f, 13.0f)
            path.e(18.0f)
            path.l(-2.0f)
            path.f(3.0f, 11.0f)
            path.l(2.0f)
            path.a()
            path.h(3.0f, 6.0f)
            path.l(2.0f)
            path.e(18.0f)
            path.f(21.0f, 6.0f)
            path.f(3.0f, 6.0f)
            path.a()
            s0.d_2.a(builder, path.p, fill)
            icon = builder.b()
            A3.b_2.f = icon
        }
        // cs.s is read on each call, so the tint follows the current cs even though the vector is
        // shared.
        e1_2.a(icon, "Folders and settings", null, cs.s, composer, 48, 4)
    }
}
