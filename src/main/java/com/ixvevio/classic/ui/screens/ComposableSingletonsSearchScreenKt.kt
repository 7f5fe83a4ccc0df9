package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import T.F
import T.U

/**
 * The search screen's capture-free lambdas, each created once and shared: the search field's
 * leading Search icon and the back button's arrow.
 */
internal class `ComposableSingletons$SearchScreenKt` private constructor() {
    private val lambda_1: (Composer, Int) -> Any? = b0.b_2(
        -1904420373,
        content@{ composer: Composer, changed: Int ->
            // Nothing changed: let the composer skip this group
            if ((changed and 3) == 2) {
                val composerImpl = composer as T.s_2
                if (composerImpl.F()) {
                    composerImpl.U()
                    return@content
                }
            }
            P.e1_2.a(Icons.Filled.Search, null, null, 0L, composer, 48, 12)
            Unit
        },
        false
    )

    private val lambda_2: (Composer, Int) -> Any? = b0.b_2(
        1260981498,
        content@{ composer: Composer, changed: Int ->
            if ((changed and 3) == 2) {
                val composerImpl = composer as T.s_2
                if (composerImpl.F()) {
                    composerImpl.U()
                    return@content
                }
            }
            P.e1_2.a(Icons.AutoMirrored.Filled.ArrowBack, "Back", null, 0L, composer, 48, 12)
            Unit
        },
        false
    )

    /** Leading icon of the search field. */
    fun `getLambda_1$app_release`(): (Composer, Int) -> Any? = lambda_1

    /** Content of the search back button. */
    fun `getLambda_2$app_release`(): (Composer, Int) -> Any? = lambda_2

    companion object {
        /** The one instance, as the decompiled callers reach it. */
        val INSTANCE = `ComposableSingletons$SearchScreenKt`()
    }
}
