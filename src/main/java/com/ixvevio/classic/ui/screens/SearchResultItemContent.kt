/*
 * Renders one search result inside a lazy list. It takes the hit at the given index from items,
 * draws it with SearchResultRow and then calls P.q1_2.f with default arguments. terms, allFolders
 * and onOpen are passed unchanged to every row.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import T.F
import T.U
import T.a0
import T.e
import T.g
import T.r
import com.ixvevio.classic.search.SearchHit

class SearchResultItemContent(
    private val items: List<SearchHit>,
    private val terms: List<String>,
    private val allFolders: Boolean,
    private val onOpen: (SearchHit) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(item: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        val dirty: Int
        // When mask 6 of changed is clear, the item is probed and 4 or 2 is ORed in; changed 0
        // with a probe returning true gives dirty 4.
        if ((changed and 6) == 0) {
            dirty = (if ((composer as T.s_2).g(item)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        // Same scheme for index under mask 0x30, adding 32 or 16.
        val checked = if ((changed and 0x30) == 0) dirty or (if ((composer as T.s_2).e(index)) 32 else 16) else dirty
        // 146 is 0x92, so an early return is possible only when the item bits read 2, the index
        // bits read 16 and bit 0x80 is set.
        if ((checked and 0x93) == 146) {
            val composerImpl = composer as T.s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        // An index past the end of items throws.
        val hit = items[index]
        val composerImpl = composer as T.s_2
        composerImpl.a0(-1349995077)
        SearchResultRow(hit, terms, allFolders, onOpen, composerImpl, 0)
        P.q1_2.f(null, 0.0f, 0L, composerImpl, 0, 7)
        composerImpl.r(false)
    }
}
