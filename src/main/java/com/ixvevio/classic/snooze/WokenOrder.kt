package com.ixvevio.classic.snooze

import com.ixvevio.classic.mail.ThreadRow
import com.ixvevio.classic.mail.ThreadRowMember
import com.ixvevio.classic.ui.formatShortDate

/**
 * Moves threads with woken (un-snoozed) messages up: a row takes the latest
 * wake time among its members (or of its latest uid when it has no members)
 * as its date when that is newer than the row's own date.
 */
fun applyWokenOrder(rows: List<ThreadRow>, woken: Map<String, Long>): List<ThreadRow> {
    if (woken.isEmpty()) return rows
    var any = false
    val out = rows.map { tr ->
        var m = tr.members.fold<ThreadRowMember, Long?>(null) { acc, r ->
            val w = woken[r.uid] ?: 0L
            // A member without a wake time counts as 0. So a row with members never falls back to
            // latestUid.
            if (acc == null || w > acc) w else acc
        } ?: woken[tr.latestUid] ?: 0L
        if (m > tr.dateMs) {
            any = true
            // The label is rebuilt so it shows the boosted date.
            tr.copy(dateMs = m, dateText = formatShortDate(m))
        } else tr
    }
    // Only re-sort when a boost actually applied; otherwise the input is
    // returned unchanged.
    return if (any) out.sortedByDescending { it.dateMs } else rows
}
