/*
 * Emits the search screen's back control by passing onBack and a shared icon lambda to P.q1_2.g.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import T.F
import T.U

internal class SearchBackButton(
    private val onBack: () -> Unit,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Only when the low two bits of changed equal 2 can the composer check end the call before
        // anything is emitted.
        if ((changed and 3) == 2) {
            val composerImpl = composer as T.s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        // onBack goes in first; the icon content comes from the ComposableSingletons holder, not
        // from this class.
        P.q1_2.g(
            onBack, null, false, null, null,
            `ComposableSingletons$SearchScreenKt`.INSTANCE.`getLambda_2$app_release`(), composer, 196608, 30,
        )
    }
}
