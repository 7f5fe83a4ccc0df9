/*
 * Holds five lambdas for the login screen. Each is created once by b0.b_2 from a fixed integer, a
 * two-argument (Composer, Int) lambda and false. Every lambda takes the same path. It tests
 * changed, may call F() and U() on the composer cast to T.s_2 and return, and otherwise looks up
 * one ResourceIds.string entry through h2.G_2.B and passes it on. Two of them hand the string to
 * e1_2.a alongside a Material icon (MoreVert, ArrowBack). The other three hand it to V3.b with the
 * same fixed null, zero and false arguments.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import P.V3
import P.e1_2
import T.F
import T.U
import com.ixvevio.classic.ResourceIds

internal object `ComposableSingletons$LoginScreenKt` {
    internal val lambda_1: (Composer, Int) -> Any? = b0.b_2(
        2105529042,
        content@{ composer: Composer, changed: Int ->
            // Nothing changed: let the composer skip this group
            if ((changed and 3) == 2) {
                // Reached only when bit 1 of changed is set and bit 0 is clear. changed = 2 or 6
                // gives 2 and gets here, while 1 or 3 do not. The cast throws ClassCastException
                // for any other composer type.
                val composerImpl = composer as T.s_2
                // If F() is false, the lambda falls through and composes anyway.
                if (composerImpl.F()) {
                    composerImpl.U()
                    return@content
                }
            }
            // The theme string fills e1_2.a's second argument next to the MoreVert icon, and it is
            // looked up again on each run that reaches this line.
            e1_2.a(Icons.Filled.MoreVert, h2.G_2.B(composer, ResourceIds.string.theme), null, 0L, composer, 0, 12)
            Unit
        },
        false
    )

    internal val lambda_2: (Composer, Int) -> Any? = b0.b_2(
        1813407786,
        content@{ composer: Composer, changed: Int ->
            // Nothing changed: let the composer skip this group
            if ((changed and 3) == 2) {
                val composerImpl = composer as T.s_2
                if (composerImpl.F()) {
                    composerImpl.U()
                    return@content
                }
            }
            // login_title is looked up with the current composer and handed to V3.b. The trailing
            // 0, 0, 131070 after the composer are identical in every V3.b call in this object.
            V3.b(
                h2.G_2.B(composer, ResourceIds.string.login_title),
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composer, 0, 0, 131070
            )
            Unit
        },
        false
    )

    internal val lambda_3: (Composer, Int) -> Any? = b0.b_2(
        -1686977936,
        content@{ composer: Composer, changed: Int ->
            // Nothing changed: let the composer skip this group
            if ((changed and 3) == 2) {
                val composerImpl = composer as T.s_2
                if (composerImpl.F()) {
                    composerImpl.U()
                    return@content
                }
            }
            // ArrowBack comes from the AutoMirrored icon set, with the login_back string as the
            // second argument.
            e1_2.a(
                Icons.AutoMirrored.Filled.ArrowBack,
                h2.G_2.B(composer, ResourceIds.string.login_back),
                null, 0L, composer, 0, 12
            )
            Unit
        },
        false
    )

    internal val lambda_4: (Composer, Int) -> Any? = b0.b_2(
        80132003,
        content@{ composer: Composer, changed: Int ->
            // Nothing changed: let the composer skip this group
            if ((changed and 3) == 2) {
                val composerImpl = composer as T.s_2
                if (composerImpl.F()) {
                    composerImpl.U()
                    return@content
                }
            }
            // email_hint and, in lambda_5, password_hint use the identical V3.b call, so the two
            // lambdas differ only in the resource and the integer given to b0.b_2.
            V3.b(
                h2.G_2.B(composer, ResourceIds.string.email_hint),
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composer, 0, 0, 131070
            )
            Unit
        },
        false
    )

    /**
     * The first b0.b_2 argument differs for every field, including negative values like this one,
     * while the last argument is false in all five.
     */
    internal val lambda_5: (Composer, Int) -> Any? = b0.b_2(
        -1764215540,
        content@{ composer: Composer, changed: Int ->
            // Nothing changed: let the composer skip this group
            if ((changed and 3) == 2) {
                val composerImpl = composer as T.s_2
                if (composerImpl.F()) {
                    composerImpl.U()
                    return@content
                }
            }
            V3.b(
                h2.G_2.B(composer, ResourceIds.string.password_hint),
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composer, 0, 0, 131070
            )
            Unit
        },
        false
    )
}
