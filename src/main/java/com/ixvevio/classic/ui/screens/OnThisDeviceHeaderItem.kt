/*
 * Emits the "On this device" section header for a lazy list item, with the number of local hits as
 * its count.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import T.F
import T.U
import com.ixvevio.classic.search.SearchHit

internal class OnThisDeviceHeaderItem(
    private val localHits: List<SearchHit>,
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // The composer is consulted for an early return only when changed masked with 0x11 equals
        // 16.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as T.s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        // The count is localHits.size, so an empty list passes zero.
        SectionHeader("On this device", localHits.size, composer, 6)
    }
}
