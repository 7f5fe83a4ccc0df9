/*
 * Holds nine lambdas for the inbox screen. Each is built when the object is initialised, by
 * calling b0.b_2 with a fixed integer, either a lambda or a `ComposableSingletons$InboxScreenKt$N`
 * value, and false. The last four are written out here. Each first tests the changed argument and
 * may return early. Otherwise it makes a single V3.b or e1_2.a call with the composer and ends
 * with Unit. The text ones look up a ResourceIds.string entry through h2.G_2.B, so the string is
 * looked up again on every run that is not skipped.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import P.V3
import P.e1_2
import T.F
import T.U
import com.ixvevio.classic.ResourceIds

/**
 * Because these are vals on an object, each lambda is created once and the same instance is
 * returned on every access.
 */
internal object `ComposableSingletons$InboxScreenKt` {
    /**
     * lambda_1 to lambda_5 wrap `ComposableSingletons$InboxScreenKt$1` to `$5`. lambda_1 and
     * lambda_5 take (Composer, Int), while lambda_2 to lambda_4 take an extra leading value.
     */
    internal val lambda_1: (Composer, Int) -> Any? =
        b0.b_2(1065515029, `ComposableSingletons$InboxScreenKt$1`, false)

    internal val lambda_2: (Any?, Composer, Int) -> Any? =
        b0.b_2(-313341206, `ComposableSingletons$InboxScreenKt$2`, false)

    internal val lambda_3: (Any?, Composer, Int) -> Any? =
        b0.b_2(1193392316, `ComposableSingletons$InboxScreenKt$3`, false)

    internal val lambda_4: (Any?, Composer, Int) -> Any? =
        b0.b_2(142426039, `ComposableSingletons$InboxScreenKt$4`, false)

    internal val lambda_5: (Composer, Int) -> Any? =
        b0.b_2(902009521, `ComposableSingletons$InboxScreenKt$5`, false)

    internal val lambda_6: (Any?, Composer, Int) -> Any? = b0.b_2(
        458866224,
        content@{ textButtonScope: RowScope, composer: Composer, changed: Int ->
            // Nothing changed: let the composer skip this group
            if ((changed and 0x11) == 16) {
                // The mask keeps bits 0 and 4. changed = 0x10 gives 16 and reaches this cast,
                // while 0x11 gives 17 and goes straight to the V3.b call. The cast throws
                // ClassCastException if the composer is not a T.s_2.
                val composerImpl = composer as T.s_2
                // A matching mask alone does not skip. Only when F() returns true is U() called
                // and the lambda returns before V3.b.
                if (composerImpl.F()) {
                    composerImpl.U()
                    return@content
                }
            }
            // The RowScope receiver is not used. The settings_cancel string is passed first, and
            // the other arguments are fixed nulls, zeros and false before the trailing composer
            // and integers.
            V3.b(
                h2.G_2.B(composer, ResourceIds.string.settings_cancel),
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composer, 0, 0, 131070
            )
            Unit
        },
        false
    )

    internal val lambda_7: (Composer, Int) -> Any? = b0.b_2(
        1035809461,
        content@{ composer: Composer, changed: Int ->
            // Nothing changed: let the composer skip this group
            if ((changed and 3) == 2) {
                // The two-argument lambdas test bits 0 and 1 instead. changed = 2 gives 2 and may
                // skip, while changed = 0 or 3 always runs the body.
                val composerImpl = composer as T.s_2
                if (composerImpl.F()) {
                    composerImpl.U()
                    return@content
                }
            }
            // Same call shape as lambda_6, with swipe_move_to as the only varying argument.
            V3.b(
                h2.G_2.B(composer, ResourceIds.string.swipe_move_to),
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composer, 0, 0, 131070
            )
            Unit
        },
        false
    )

    internal val lambda_8: (Composer, Int) -> Any? = b0.b_2(
        1121509602,
        content@{ composer: Composer, changed: Int ->
            // Nothing changed: let the composer skip this group
            if ((changed and 3) == 2) {
                val composerImpl = composer as T.s_2
                if (composerImpl.F()) {
                    composerImpl.U()
                    return@content
                }
            }
            // Same call again, differing only in the add_account resource.
            V3.b(
                h2.G_2.B(composer, ResourceIds.string.add_account),
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composer, 0, 0, 131070
            )
            Unit
        },
        false
    )

    internal val lambda_9: (Composer, Int) -> Any? = b0.b_2(
        -1150379290,
        content@{ composer: Composer, changed: Int ->
            // Nothing changed: let the composer skip this group
            if ((changed and 3) == 2) {
                val composerImpl = composer as T.s_2
                if (composerImpl.F()) {
                    composerImpl.U()
                    return@content
                }
            }
            // Passes Icons.Filled.Add with null as the second argument, so no string resource is
            // looked up in this lambda.
            e1_2.a(Icons.Filled.Add, null, null, 0L, composer, 48, 12)
            Unit
        },
        false
    )
}
