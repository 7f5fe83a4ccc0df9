/*
 * Stateless composable object passing Icons.AutoMirrored.Filled.DriveFileMove to e1_2.a, or
 * returning early when changed and F permit.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.DriveFileMove
import P.e1_2
import T.F
import T.U

private object ComposableSingletonsMailListUiMoveToIcon : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Nothing changed: let the composer skip this group
        if ((changed and 3) == 2) {
            val composerImpl = composer as T.s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        // The description argument is null here, while the Archive, Close, Delete and MoreVert
        // icons are passed with a string.
        e1_2.a(Icons.AutoMirrored.Filled.DriveFileMove, null, null, 0L, composer, 48, 12)
    }
}
