package com.ixvevio.classic.mail

/** Orders numeric UID strings ascending; non-numeric ones count as 0. */
class FilterAttachmentUidsComparator : Comparator<String> {
    /**
     * UIDs beyond Int range parse to null and so also sort as 0.
     */
    override fun compare(lhs: String, rhs: String): Int {
        val lv = lhs.toIntOrNull() ?: 0
        val rv = rhs.toIntOrNull() ?: 0
        return lv.compareTo(rv)
    }
}
