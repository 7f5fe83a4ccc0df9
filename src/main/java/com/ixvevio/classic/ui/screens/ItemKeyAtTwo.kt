/*
 * Maps a list index to a key by applying the key function to that hit in items.
 */
package com.ixvevio.classic.ui.screens

import com.ixvevio.classic.search.SearchHit

class ItemKeyAtTwo(
    private val key: (SearchHit) -> Any?,
    private val items: List<SearchHit>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
