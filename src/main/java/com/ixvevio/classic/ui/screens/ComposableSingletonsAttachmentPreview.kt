/*
 * Holds five lambdas for the attachment preview screen. Each is created once as a field of a
 * singleton object and passed to b0.b_2 together with a fixed integer key and false. Four of them
 * take a Composer and a changed mask and pass an icon with a content description to P.e1_2.a:
 * close, save to Downloads, share, and open with another app. The fifth also receives a RowScope
 * and passes the text "Open" to P.V3.b. The share and open-with icons are built from path data on
 * first use and stored in static fields of h2.G_2, so later calls reuse the same object.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Download
import P.a
import P.m
import T.F
import T.U
import T.a
import T.b
import T.c
import T.d
import T.e
import T.f
import T.g
import T.h
import T.j
import T.k
import T.l
import T.p

internal object ComposableSingletonsAttachmentPreviewKt {
    /**
     * Each lambda in this object passes a different integer key to b0.b_2. The untyped invoke only
     * casts its arguments, forwards them to the typed overload and returns Unit.
     */
    internal var lambda_1: Function2<*, *, *> = b0.b_2(1210072815, object : Function2<Any?, Any?, Any?> {
        override fun invoke(composer: Any?, changed: Any?): Any? {
            // Casting changed through Number accepts any boxed numeric type before narrowing it to
            // Int. A composer of any other type throws ClassCastException here.
            invoke(composer as Composer, (changed as Number).toInt())
            return Unit
        }

        fun invoke(composer: Composer, changed: Int) {
            // Nothing changed: let the composer skip this group
            if ((changed and 3) == 2) {
                // Example: changed = 2 gives 2 and 3 = 2, so this branch is taken. changed = 0 or
                // 3 gives a different value, and the icon call always runs. Inside the branch, if
                // F() returns true, U() is called and the method returns before anything is passed
                // to P.e1_2.a.
                val composerImpl = composer as T.s_2
                if (composerImpl.F()) {
                    composerImpl.U()
                    return
                }
            }
            // Only the icon and its description differ between this call and the ones in lambda_2
            // to lambda_4. The null third argument, m0.u_2.c, 3120 and 4 are shared by all four.
            P.e1_2.a(Icons.Filled.Close, "Close preview", null, m0.u_2.c, composer, 3120, 4)
        }
    }, false)

    internal var lambda_2: Function2<*, *, *> = b0.b_2(-1196483674, object : Function2<Any?, Any?, Any?> {
        override fun invoke(composer: Any?, changed: Any?): Any? {
            invoke(composer as Composer, (changed as Number).toInt())
            return Unit
        }

        fun invoke(composer: Composer, changed: Int) {
            // This is the same skip test as in lambda_1: only a mask whose low two bits equal
            // binary 10 reaches the F() check.
            if ((changed and 3) == 2) {
                val composerImpl = composer as T.s_2
                if (composerImpl.F()) {
                    composerImpl.U()
                    return
                }
            }
            P.e1_2.a(Icons.Filled.Download, "Save to Downloads", null, m0.u_2.c, composer, 3120, 4)
        }
    }, false)

    internal var lambda_3: Function2<*, *, *> = b0.b_2(-748368089, object : Function2<Any?, Any?, Any?> {
        override fun invoke(composer: Any?, changed: Any?): Any? {
            invoke(composer as Composer, (changed as Number).toInt())
            return Unit
        }

        fun invoke(composer: Composer, changed: Int) {
            if ((changed and 3) == 2) {
                val composerImpl = composer as T.s_2
                if (composerImpl.F()) {
                    composerImpl.U()
                    return
                }
            }
            // Build the share icon once and cache it
            var shareIcon = h2.G_2.h
            // While h2.G_2.h is null, the vector is built here. The result is written back at the
            // end of this block, so later runs find it non-null and go straight to the icon call.
            if (shareIcon == null) {
                val builder = s0.d_2("Filled.Share", false)
                val defaultType = s0.y_2.a
                val fill = m0.U_2(m0.u_2.b)
                // The coordinate calls below act in sequence on one path object and must stay in
                // this order. a() is called once, after the last segment and before the path data
                // p is handed to s0.d_2.a.
                val path = A.x_2.p(18.0f, 16.08f)
                path.c(-0.76f, 0.0f, -1.44f, 0.3f, -1.96f, 0.77f)
                path.f(8.91f, 12.7f)
                path.c(0.05f, -0.23f, 0.09f, -0.46f, 0.09f, -0.7f)
                path.j(-0.04f, -0.47f, -0.09f, -0.7f)
                path.g(7.05f, -4.11f)
                path.c(0.54f, 0.5f, 1.25f, 0.81f, 2.04f, 0.81f)
                path.c(1.66f, 0.0f, 3.0f, -1.34f, 3.0f, -3.0f)
                path.j(-1.34f, -3.0f, -3.0f, -3.0f)
                path.j(-3.0f, 1.34f, -3.0f, 3.0f)
                path.c(0.0f, 0.24f, 0.04f, 0.47f, 0.09f, 0.7f)
                path.f(8.04f, 9.81f)
                path.b(7.5f, 9.31f, 6.79f, 9.0f, 6.0f, 9.0f)
                path.c(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f)
                path.j(1.34f, 3.0f, 3.0f, 3.0f)
                path.c(0.79f, 0.0f, 1.5f, -0.31f, 2.04f, -0.81f)
                path.g(7.12f, 4.16f)
                path.c(-0.05f, 0.21f, -0.08f, 0.43f, -0.08f, 0.65f)
                path.c(0.0f, 1.61f, 1.31f, 2.92f, 2.92f, 2.92f)
                path.c(1.61f, 0.0f, 2.92f, -1.31f, 2.92f, -2.92f)
                path.j(-1.31f, -2.92f, -2.92f, -2.92f)
                path.a()
                // The path data is attached to the builder with the fill from m0.U_2 before b() is
                // called, so b() works from this outline.
                s0.d_2.a(builder, path.p, fill)
                shareIcon = builder.b()
                // Storing the built value here is what makes the null check above succeed only
                // once. Every caller that reads h2.G_2.h shares this field.
                h2.G_2.h = shareIcon
            }
            P.e1_2.a(shareIcon, "Share", null, m0.u_2.c, composer, 3120, 4)
        }
    }, false)

    internal var lambda_4: Function2<*, *, *> = b0.b_2(-300252504, object : Function2<Any?, Any?, Any?> {
        override fun invoke(composer: Any?, changed: Any?): Any? {
            invoke(composer as Composer, (changed as Number).toInt())
            return Unit
        }

        fun invoke(composer: Composer, changed: Int) {
            if ((changed and 3) == 2) {
                val composerImpl = composer as T.s_2
                if (composerImpl.F()) {
                    composerImpl.U()
                    return
                }
            }
            // Build the open-in-new icon once and cache it
            var openIcon = h2.G_2.f
            // This uses the same build-once pattern as the share icon, but the result is kept in
            // h2.G_2.f, so the two icons never overwrite each other's cache.
            if (openIcon == null) {
                val builder = s0.d_2("Filled.OpenInNew", false)
                val defaultType = s0.y_2.a
                val fill = m0.U_2(m0.u_2.b)
                // Unlike the share icon, this path starts from T.c1_2(1) followed by a separate
                // h(...) call. It has two a() calls, one after each group of coordinates.
                val path = T.c1_2(1)
                path.h(19.0f, 19.0f)
                path.d(5.0f)
                path.k(5.0f)
                path.e(7.0f)
                path.k(3.0f)
                path.d(5.0f)
                path.c(-1.11f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                path.l(14.0f)
                path.c(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f)
                path.e(14.0f)
                path.c(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                path.l(-7.0f)
                path.e(-2.0f)
                path.l(7.0f)
                path.a()
                path.h(14.0f, 3.0f)
                path.l(2.0f)
                path.e(3.59f)
                path.g(-9.83f, 9.83f)
                path.g(1.41f, 1.41f)
                path.f(19.0f, 6.41f)
                path.k(10.0f)
                path.e(2.0f)
                path.k(3.0f)
                path.e(-7.0f)
                path.a()
                s0.d_2.a(builder, path.p, fill)
                openIcon = builder.b()
                h2.G_2.f = openIcon
            }
            P.e1_2.a(openIcon, "Open with another app", null, m0.u_2.c, composer, 3120, 4)
        }
    }, false)

    /**
     * Unlike the other four lambdas, this one is a Function3 that receives a RowScope as its first
     * argument ahead of the composer and mask.
     */
    internal var lambda_5: Function3<*, *, *, *> = b0.b_2(972886199, object : Function3<Any?, Any?, Any?, Any?> {
        override fun invoke(rowScope: Any?, composer: Any?, changed: Any?): Any? {
            invoke(rowScope as RowScope, composer as Composer, (changed as Number).toInt())
            return Unit
        }

        fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
            // Here the mask is tested against 0x11 instead of 3. changed = 16 gives 16 and enters
            // the F() check, while 17 or 0 gives 17 or 0, and the text is always emitted.
            if ((changed and 0x11) == 16) {
                val composerImpl = composer as T.s_2
                if (composerImpl.F()) {
                    composerImpl.U()
                    return
                }
            }
            // The style and the colour are both read through composerImpl.l. The value for P.d4.a
            // is cast to P.c4 and its m field becomes the style. The value for P.i0_2.a is cast to
            // P.g0_2 and its a field is passed as the third argument. A value of any other type
            // throws ClassCastException.
            val typographyLocal = P.d4.a
            val composerImpl = composer as T.s_2
            val textStyle = (composerImpl.l(typographyLocal) as P.c4).m
            // Between the colour and the style, every argument is null, zero or false.
            P.V3.b("Open", null, (composerImpl.l(P.i0_2.a) as P.g0_2).a, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    textStyle, composer, 6, 0, 65530)
        }
    }, false)
}
