/*
 * Compose content lambda kept as one object: with changed 2 or 6 it casts the composer to s_2 and
 * calls U() when F() is true. Otherwise it returns untouched.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import T.F
import T.U
import T.s_2

internal object SnoozeUiEmptyContentLambda :
    (Composer?, Int) -> Unit {
    override fun invoke(
        p1: Composer?,
        p2: Int,
    ) {
        // Nothing is emitted; only the skip request is honoured
        if ((p2 and 3) == 2) {
            val composerImpl = p1 as s_2
            if (composerImpl.F()) {
                composerImpl.U()
            }
        }
    }
}
