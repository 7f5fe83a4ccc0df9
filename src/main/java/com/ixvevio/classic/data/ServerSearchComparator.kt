/*
 * Sorts SearchHit values newest first; any other element type throws ClassCastException at the
 * cast.
 */
package com.ixvevio.classic.data

import com.ixvevio.classic.search.SearchHit

class ServerSearchComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = java.lang.Long.compare(
        (b as SearchHit).dateEpochMs,
        (a as SearchHit).dateEpochMs,
    )
}
