/*
 * Emits the "Server results" section header for a lazy list item, with the number of server hits
 * as its count.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import T.F
import T.U
import com.ixvevio.classic.search.SearchHit

internal class ServerResultsHeaderItem(
    private val serverHits: List<SearchHit>,
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // Only when changed masked with 0x11 equals 16 is the composer asked whether to return
        // early.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as T.s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        // The count comes from serverHits.size, so an empty list shows zero.
        SectionHeader("Server results", serverHits.size, composer, 6)
    }
}
