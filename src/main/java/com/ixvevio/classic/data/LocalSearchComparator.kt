/*
 * Orders MessageEntity values newest first by comparing b's dateEpochMs against a's.
 */
package com.ixvevio.classic.data

class LocalSearchComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = java.lang.Long.compare(
        (b as MessageEntity).dateEpochMs,
        (a as MessageEntity).dateEpochMs,
    )
}
