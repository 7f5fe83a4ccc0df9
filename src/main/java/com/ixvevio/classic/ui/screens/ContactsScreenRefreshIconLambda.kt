/*
 * Composable that draws an icon described as "Refresh contacts", taking its image from the shared
 * field a.a_2.g. When that field is null, the image is built from the single path laid out below,
 * written back to the field, and then drawn, so only a call that finds the field empty pays for
 * the build.
 */
package com.ixvevio.classic.ui.screens

import T.a
import T.b
import T.c
import T.e
import T.f
import T.g
import T.j
import T.k
import T.p
import androidx.compose.material3.Icon

internal object ContactsScreenRefreshIconLambda {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        var _v = a.a_2.g
        // A cached image returns at once, skipping all the path building below.
        if (_v != null) return Icon(_v, "Refresh contacts")
        // Builds the refresh vector once and caches it
        val builder = s0.d_2("Filled.Refresh", false)
        // default fill type, read but not passed on
        val fillType = s0.y_2.a
        val fill = m0.U_2(m0.u_2.b)
        val path = A.x_2.p(17.65F, 6.35F)
        path.b(16.2F, 4.9F, 14.21F, 4.0F, 12.0F, 4.0F)
        path.c(-4.42F, 0.0F, -7.99F, 3.58F, -7.99F, 8.0F)
        path.j(3.57F, 8.0F, 7.99F, 8.0F)
        path.c(3.73F, 0.0F, 6.84F, -2.55F, 7.73F, -6.0F)
        path.e(-2.08F)
        path.c(-0.82F, 2.33F, -3.04F, 4.0F, -5.65F, 4.0F)
        path.c(-3.31F, 0.0F, -6.0F, -2.69F, -6.0F, -6.0F)
        path.j(2.69F, -6.0F, 6.0F, -6.0F)
        path.c(1.66F, 0.0F, 3.14F, 0.69F, 4.22F, 1.78F)
        path.f(13.0F, 11.0F)
        path.e(7.0F)
        path.k(4.0F)
        path.g(-2.35F, 2.35F)
        path.a()
        s0.d_2.a(builder, path.p, fill)
        _v = builder.b()
        // Storing the built image here makes the null check above succeed on later calls.
        a.a_2.g = _v
        Icon(_v, "Refresh contacts")
    }
}
