/*
 * Holds five lambdas for the compose screen, each stored as a field of a singleton object after
 * being passed to b0.b_2 with its own integer key and false. Three take only a Composer and a
 * changed mask: one passes the title string to P.V3.b, one passes the back arrow with a
 * string-resource description to P.e1_2.a, and one passes an error icon with a modifier and a
 * colour. The error icon is built once from path data and cached in A3.b_2.d. A fourth lambda
 * wraps an inner Function2 and calls it with part of its own mask. The fifth emits, in a row, the
 * attachment icon, an A.e_2.a call and the add-attachment label.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AttachFile
import P.w
import T.F
import T.U
import T.a
import T.b
import T.c
import T.e
import T.h
import T.i
import T.j
import T.l
import T.p
import com.ixvevio.classic.R

internal object ComposableSingletonsComposeScreenKt {
    internal var lambda_1: Function2<*, *, *> = b0.b_2(-1322500219, object : Function2<Any?, Any?, Any?> {
        override fun invoke(composer: Any?, changed: Any?): Any? {
            invoke(composer as Composer, (changed as Number).toInt())
            return Unit
        }

        fun invoke(composer: Composer, changed: Int) {
            // Nothing changed: let the composer skip this group
            if ((changed and 3) == 2) {
                // Example: changed = 2 enters this branch, while 0 or 3 skips it, so the title is
                // always emitted for those masks.
                val composerImpl = composer as T.s_2
                if (composerImpl.F()) {
                    composerImpl.U()
                    return
                }
            }
            // The title text comes from h2.G_2.B with R.string.compose_title, so it is obtained
            // again on every run that is not skipped.
            P.V3.b(h2.G_2.B(composer, R.string.compose_title), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 0, 0, 131070)
        }
    }, false)

    internal var lambda_2: Function2<*, *, *> = b0.b_2(-1833879738, object : Function2<Any?, Any?, Any?> {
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
            // Unlike the preview screen's icons, this description comes from a string resource.
            // The call also passes 0L instead of m0.u_2.c and ends with the integers 0 and 12.
            P.e1_2.a(Icons.AutoMirrored.Filled.ArrowBack, h2.G_2.B(composer, R.string.compose_back), null, 0L, composer, 0, 12)
        }
    }, false)

    internal var lambda_3: Function2<*, *, *> = b0.b_2(895770617, object : Function2<Any?, Any?, Any?> {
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
            // Build the error icon once and cache it
            var errorIcon = A3.b_2.d
            // While A3.b_2.d is null, the vector is rebuilt. Once the result is stored at the end
            // of the block, later runs go directly to the icon call.
            if (errorIcon == null) {
                val builder = s0.d_2("Filled.ErrorOutline", false)
                val defaultType = s0.y_2.a
                val fill = m0.U_2(m0.u_2.b)
                val path = T.c1_2(1)
                // The path is made of four groups of coordinates, each followed by an a() call,
                // with the next group starting at an h(...) call. The groups must keep this order.
                path.h(11.0f, 15.0f)
                path.e(2.0f)
                path.l(2.0f)
                path.e(-2.0f)
                path.a()
                path.h(11.0f, 7.0f)
                path.e(2.0f)
                path.l(6.0f)
                path.e(-2.0f)
                path.a()
                path.h(11.99f, 2.0f)
                path.b(6.47f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                path.j(4.47f, 10.0f, 9.99f, 10.0f)
                path.b(17.52f, 22.0f, 22.0f, 17.52f, 22.0f, 12.0f)
                path.i(17.52f, 2.0f, 11.99f, 2.0f)
                path.a()
                path.h(12.0f, 20.0f)
                path.c(-4.42f, 0.0f, -8.0f, -3.58f, -8.0f, -8.0f)
                path.j(3.58f, -8.0f, 8.0f, -8.0f)
                path.j(8.0f, 3.58f, 8.0f, 8.0f)
                path.j(-3.58f, 8.0f, -8.0f, 8.0f)
                path.a()
                s0.d_2.a(builder, path.p, fill)
                errorIcon = builder.b()
                A3.b_2.d = errorIcon
            }
            // The modifier is built from f0.n_2.b and 16f. The tint is the w field of the P.g0_2
            // value read through composer.l(P.i0_2.a), and no content description is passed.
            val modifier = androidx.compose.foundation.layout.c_2.k(f0.n_2.b, 16f)
            val colorsLocal = P.i0_2.a
            P.e1_2.a(errorIcon, null, modifier, ((composer as T.s_2).l(colorsLocal) as P.g0_2).w, composer, 432, 0)
        }
    }, false)

    internal var lambda_4: Function3<*, *, *, *> = b0.b_2(1239154641, object : Function3<Any?, Any?, Any?, Any?> {
        override fun invoke(inner: Any?, composer: Any?, changed: Any?): Any? {
            invoke(inner as Function2<Any?, Any?, Any?>, composer as Composer, (changed as Number).toInt())
            return Unit
        }

        // This lambda takes another lambda and invokes it with the same composer. It adds nothing
        // of its own around that call.
        fun invoke(inner: Function2<Any?, Any?, Any?>, composer: Composer, changed: Int) {
            var dirty = changed
            // When bits 1 and 2 (mask 6) are both clear, the result of composer.i(inner) fills
            // them: true sets 4 and false sets 2. For example, changed = 0 with i returning true
            // gives dirty = 4.
            if ((dirty and 6) == 0) {
                dirty = dirty or (if ((composer as T.s_2).i(inner)) 4 else 2)
            }
            // 0x13 keeps bits 0, 1 and 4, and only a result of 18 (bits 1 and 4 set, bit 0 clear)
            // enters the F() check. With changed = 16 and i returning false, dirty = 18 and the
            // check runs. With dirty = 4, 4 and 0x13 = 0, and inner is always called.
            if ((dirty and 0x13) == 18) {
                val composerImpl = composer as T.s_2
                if (composerImpl.F()) {
                    composerImpl.U()
                    return
                }
            }
            // Masking with 0xe passes on only bits 1 to 3, so bits 0 and 4 never reach inner. For
            // example, dirty = 4 is passed as 4, and dirty = 18 is passed as 2.
            inner.invoke(composer, dirty and 0xe)
        }
    }, false)

    internal var lambda_5: Function3<*, *, *, *> = b0.b_2(-977481373, object : Function3<Any?, Any?, Any?, Any?> {
        override fun invoke(rowScope: Any?, composer: Any?, changed: Any?): Any? {
            invoke(rowScope as RowScope, composer as Composer, (changed as Number).toInt())
            return Unit
        }

        fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
            // As in the preview screen's row lambda, the mask is tested with 0x11 against 16, so
            // only masks with bit 4 set and bit 0 clear can skip.
            if ((changed and 0x11) == 16) {
                val composerImpl = composer as T.s_2
                if (composerImpl.F()) {
                    composerImpl.U()
                    return
                }
            }
            // The icon, the A.e_2.a call and the label are made in this order. The icon's modifier
            // comes from c_2.k with 18f and the middle call's from c_2.o with 6f, both starting
            // from f0.n_2.b.
            val attachmentIcon = Icons.Filled.AttachFile
            val modifier = f0.n_2.b
            P.e1_2.a(attachmentIcon, null, androidx.compose.foundation.layout.c_2.k(modifier, 18f), 0L, composer, 432, 8)
            A.e_2.a(composer, androidx.compose.foundation.layout.c_2.o(modifier, 6f))
            // The label text comes from h2.G_2.B with R.string.compose_add_attachment and ends
            // with the same 0, 0, 131070 as the title in lambda_1.
            P.V3.b(h2.G_2.B(composer, R.string.compose_add_attachment), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 0, 0, 131070)
        }
    }, false)
}
