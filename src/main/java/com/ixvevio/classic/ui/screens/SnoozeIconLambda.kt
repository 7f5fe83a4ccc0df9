/*
 * Draws the snooze action's icon and description, switched on inSnoozedView. The Snooze branch
 * uses the library icon directly. The AlarmOff vector is built here from path commands and kept in
 * the static slot A3.b_2.a_3. That build therefore runs only while the slot is null, and later
 * calls and instances share the result.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Snooze
import A.x_2
import P.e1_2
import T.F
import T.U
import T.a
import T.b
import T.c
import T.f
import T.g
import T.h
import T.p
import s0.y_2

internal class SnoozeIconLambda(private val inSnoozedView: Boolean) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        invoke(p1 as Composer, (p2 as Number).toInt())
        return Unit
    }

    fun invoke(composer: Composer, changed: Int) {
        // The body is skipped only when the low two bits of changed equal 2 and F() is true.
        if ((changed and 3) == 2) {
            val composerImpl = composer as T.s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        // inSnoozedView picks both icon and text. True gives the cached AlarmOff vector and
        // "Unsnooze"; false gives Icons.Filled.Snooze and "Snooze".
        var icon: ImageVector?
        if (inSnoozedView) {
            // The "Filled.AlarmOff" vector is built once and cached
            icon = A3.b_2.a_3
            // A3.b_2.a_3 is a separate slot from the A3.b_2.f used for the menu icon, so the two
            // cached vectors cannot overwrite each other.
            if (icon == null) {
                val builder = s0.d_2("Filled.AlarmOff", false)
                val defaultFillType = y_2.a
                val fill = m0.U_2(m0.u_2.b)
                // The path starts at 12,6 through x_2.p and is built as five command groups, each
                // ending in a(). All five go into the one path added below.
                val path = x_2.p(12.0f, 6.0f)
                path.c(3.87f, 0.0f, 7.0f, 3.13f, 7.0f, 7.0f)
                path.c(0.0f, 0.84f, -0.16f, 1.65f, -0.43f, 2.4f)
                path.g(1.52f, 1.52f)
                path.c(0.58f, -1.19f, 0.91f, -2.51f, 0.91f, -3.92f)
                path.c(0.0f, -4.97f, -4.03f, -9.0f, -9.0f, -9.0f)
                path.c(-1.41f, 0.0f, -2.73f, 0.33f, -3.92f, 0.91f)
                path.f(9.6f, 6.43f)
                path.b(10.35f, 6.16f, 11.16f, 6.0f, 12.0f, 6.0f)
                path.a()
                path.h(22.0f, 5.72f)
                path.g(-4.6f, -3.86f)
                path.g(-1.29f, 1.53f)
                path.g(4.6f, 3.86f)
                path.f(22.0f, 5.72f)
                path.a()
                path.h(2.92f, 2.29f)
                path.f(1.65f, 3.57f)
                path.f(2.98f, 4.9f)
                path.g(-1.11f, 0.93f)
                path.g(1.42f, 1.42f)
                path.g(1.11f, -0.94f)
                path.g(0.8f, 0.8f)
                path.b(3.83f, 8.69f, 3.0f, 10.75f, 3.0f, 13.0f)
                path.c(0.0f, 4.97f, 4.02f, 9.0f, 9.0f, 9.0f)
                path.c(2.25f, 0.0f, 4.31f, -0.83f, 5.89f, -2.2f)
                path.g(2.2f, 2.2f)
                path.g(1.27f, -1.27f)
                path.f(3.89f, 3.27f)
                path.g(-0.97f, -0.98f)
                path.a()
                path.h(16.47f, 18.39f)
                path.b(15.26f, 19.39f, 13.7f, 20.0f, 12.0f, 20.0f)
                path.c(-3.87f, 0.0f, -7.0f, -3.13f, -7.0f, -7.0f)
                path.c(0.0f, -1.7f, 0.61f, -3.26f, 1.61f, -4.47f)
                path.g(9.86f, 9.86f)
                path.a()
                path.h(8.02f, 3.28f)
                path.f(6.6f, 1.86f)
                path.g(-0.86f, 0.71f)
                path.g(1.42f, 1.42f)
                path.g(0.86f, -0.71f)
                path.a()
                // The commands reach the vector only through path.p added here before builder.b().
                // Storing the result back in the slot lets the next call skip the whole build.
                s0.d_2.a(builder, path.p, fill)
                icon = builder.b()
                A3.b_2.a_3 = icon
            }
        } else {
            icon = Icons.Filled.Snooze
        }
        // The description follows the same flag as the icon. The tint is 0L, unlike the search-bar
        // icons, which pass cs.s.
        e1_2.a(icon, if (inSnoozedView) "Unsnooze" else "Snooze", null, 0L, composer, 0, 12)
    }
}
