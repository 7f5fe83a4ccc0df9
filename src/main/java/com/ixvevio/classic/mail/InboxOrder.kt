package com.ixvevio.classic.mail

import java.util.Locale

object InboxOrder {
    /** Inbox sort criterion: newest arrival first. */
    const val SORT_CRITERION = "(REVERSE ARRIVAL)"

    /** True when [criterion], ignoring spaces and case, names an ARRIVAL ordering. */
    fun isArrivalBased(criterion: String): Boolean {
        // Spaces are removed and case ignored, so "(reverse arrival)" matches.
        val s = criterion.replace(" ", "").uppercase(Locale.US)
        return s.contains("ARRIVAL")
    }

    /** True only when [uid] sits on the first [limit] entries of [arrivalOrder]. */
    fun isOnFirstPage(arrivalOrder: List<String>, uid: String, limit: Int): Boolean =
        page(arrivalOrder, 0, limit).contains(uid)

    /** Page [offset, offset+limit) of the already-ordered UID list; empty for bad bounds. */
    fun page(arrivalOrder: List<String>, offset: Int, limit: Int): List<String> {
        // Bad bounds give an empty page rather than throwing.
        if (arrivalOrder.isEmpty()) return emptyList()
        if (offset < 0) return emptyList()
        if (limit <= 0) return emptyList()
        // drop/take clamp at the end: 50 UIDs, offset 40, limit 20 gives the last 10.
        return arrivalOrder.drop(offset).take(limit)
    }
}
