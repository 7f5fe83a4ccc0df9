/*
 * Turns a per-hit content-type function into a lookup by list position, for index-based list
 * callbacks.
 */
package com.ixvevio.classic.ui.screens

import com.ixvevio.classic.search.SearchHit

class ItemContentTypeAt(
    private val contentType: (SearchHit) -> Any?,
    private val items: List<SearchHit>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside items throws IndexOutOfBoundsException.
        return contentType(items[index])
    }
}
