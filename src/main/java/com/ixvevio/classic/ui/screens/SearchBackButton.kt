package com.ixvevio.classic.ui.screens

import T.F
import T.U
import com.ixvevio.classic.ui.screens.singletons.`ComposableSingletons$SearchScreenKt`

/**
 * Button whose click calls onBack as given; its content is the shared ComposableSingletons lambda,
 * so instances differ only in onBack.
 */
internal class SearchBackButton(
    private val onBack: () -> Unit,
) : (T.n_2, Int) -> Unit {
    override fun invoke(composer: T.n_2, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as T.s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        P.q1_2.g(
            onBack, null, false, null, null,
            `ComposableSingletons$SearchScreenKt`.INSTANCE.`getLambda_2$app_release`(), composer, 196608, 30,
        )
    }
}
