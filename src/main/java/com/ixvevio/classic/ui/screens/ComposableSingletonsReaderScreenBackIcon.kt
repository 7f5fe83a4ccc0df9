/*
 * Stateless composable object passing Icons.AutoMirrored.Filled.ArrowBack, described as "Back", to
 * e1_2.a; the untyped invoke casts its two arguments and forwards to the typed one.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import P.e1_2
import T.F
import T.U
import T.s_2

object ComposableSingletonsReaderScreenBackIcon : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? { invoke(p1 as Composer, (p2 as Number).toInt()); return Unit }

    fun invoke(composer: Composer, changed: Int) {
        // Skip the group when nothing changed and the composer allows skipping
        if ((changed and 3) == 2) {
            val composerImpl = composer as s_2
            // Skipping needs both the changed bits equal to 2 and F returning true; otherwise the
            // icon call below runs.
            if (composerImpl.F()) { composerImpl.U(); return }
        }
        e1_2.a(Icons.AutoMirrored.Filled.ArrowBack, "Back", null, 0L, composer, 48, 12)
    }
}
