package com.ixvevio.classic.mail

/** Orders numeric UID strings descending; non-numeric ones count as 0. */
class SearchFolderLongDescComparator : Comparator<String> {
    /**
     * Operands are swapped for descending order, so "10" sorts before "9", unlike string order.
     */
    override fun compare(a: String, b: String): Int {
        val ta = a.toLongOrNull() ?: 0L
        val tb = b.toLongOrNull() ?: 0L
        return tb.compareTo(ta)
    }
}
