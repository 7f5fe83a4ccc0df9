package com.ixvevio.classic.ui

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

// Centralized date formatting, so the format is decided in one place. Each
// function creates its own SimpleDateFormat per call.

/** Long form for the reading pane: "Thu, May 15, 2026 at 5:00 PM". */
fun formatFullDate(epochMs: Long): String {
    // Zero or negative epochs count as "no date" and yield an empty string rather than a 1970
    // date.
    if (epochMs <= 0) return ""
    return SimpleDateFormat("EEE, MMM d, yyyy 'at' h:mm a", Locale.getDefault()).format(Date(epochMs))
}

/** Compact form for the message list: short date + time ("May 15, 5:00 PM"). */
fun formatListDate(epochMs: Long): String {
    if (epochMs <= 0) return ""
    return SimpleDateFormat("MMM d, h:mm a", Locale.getDefault()).format(Date(epochMs))
}

/**
 * Short form for list rows: time-only for messages sent today, "MMM d" for other
 * days of the current year, "MMM d, yyyy" for other years.
 */
fun formatShortDate(epochMs: Long, nowMs: Long = System.currentTimeMillis()): String {
    if (epochMs <= 0) return ""
    // One Calendar is reused, so "now" must be read before it is moved to epochMs.
    val cal = Calendar.getInstance().apply { timeInMillis = nowMs }
    val nowYear = cal.get(Calendar.YEAR)
    val nowDay = cal.get(Calendar.DAY_OF_YEAR)
    cal.timeInMillis = epochMs
    val pattern = when {
        // Year is checked first. Otherwise a message from May 15, 2025 would show time-only when
        // viewed on May 15, 2026.
        cal.get(Calendar.YEAR) != nowYear -> "MMM d, yyyy"
        cal.get(Calendar.DAY_OF_YEAR) == nowDay -> "h:mm a"
        else -> "MMM d"
    }
    return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(epochMs))
}
