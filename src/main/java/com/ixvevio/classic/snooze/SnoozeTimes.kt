package com.ixvevio.classic.snooze

import java.time.DayOfWeek
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.Locale

/** Folder name used for snoozed mail. */
const val SNOOZED_FOLDER: String = "Snoozed"

/** Compare the trailing path segment of [name] against [SNOOZED_FOLDER]. */
fun isSnoozedFolderName(name: String): Boolean {
    // The part after the last '/' and then after the last '.' is compared, so "INBOX.Snoozed" and
    // "Archive/Snoozed" both match.
    val leaf = name.substringAfterLast('/').substringAfterLast('.')
    return leaf.equals(SNOOZED_FOLDER, ignoreCase = true)
}

/** Short label for an absolute snooze time, in the zone of [now]. */
fun formatSnoozeLabel(ms: Long, now: ZonedDateTime = ZonedDateTime.now()): String {
    val t = Instant.ofEpochMilli(ms).atZone(now.zone ?: ZoneId.systemDefault())
    // Hour 0 shows as 12 AM and hour 12 as 12 PM.
    val hour12 = t.hour % 12
    val ampm = if (t.hour < 12) "AM" else "PM"
    val time = String.format(Locale.US, "%d:%02d %s", if (hour12 == 0) 12 else hour12, t.minute, ampm)
    // This counts calendar days in now's zone: 11 PM to 1 AM reads as Tomorrow. Past times give
    // negative days and use the month-day form.
    val days = ChronoUnit.DAYS.between(now.toLocalDate(), t.toLocalDate())
    return when {
        days == 0L -> "Today $time"
        days == 1L -> "Tomorrow $time"
        days in 2..6 -> "${t.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.US)} $time"
        else -> "${t.month.getDisplayName(TextStyle.SHORT, Locale.US)} ${t.dayOfMonth}, $time"
    }
}

/**
 * Snooze presets relative to [now]: later today at 6 PM (only when that is
 * more than two hours away), tomorrow, this weekend and next week at 8 AM.
 * Weekend and next-week options are omitted when they land on tomorrow's date.
 */
fun snoozeOptions(now: ZonedDateTime): List<SnoozeOption> {
    fun at(day: ZonedDateTime, hour: Int): ZonedDateTime =
        day.withHour(hour).withMinute(0).withSecond(0).withNano(0)
    val opts = mutableListOf<SnoozeOption>()
    val later = at(now, 18)
    // At exactly 4 PM, 6 PM is only two hours away and is left out. After 6 PM the slot is already
    // past.
    if (later.isAfter(now.plusHours(2))) opts += SnoozeOption("later", "Later today", later.toInstant().toEpochMilli())
    val tomorrow = at(now.plusDays(1), 8)
    opts += SnoozeOption("tomorrow", "Tomorrow", tomorrow.toInstant().toEpochMilli())
    //   "This weekend" — the upcoming Saturday at 8 AM, not offered on Sat/Sun.
    //   "Next week" — the upcoming Monday at 8 AM; on a Monday, the one after.
    val dow = now.dayOfWeek
    if (dow != DayOfWeek.SATURDAY && dow != DayOfWeek.SUNDAY) {
        // The offset is 1 to 5 here. From Friday it is 1, matching tomorrow, so it is dropped.
        val sat = at(now.plusDays(((DayOfWeek.SATURDAY.value - dow.value + 7) % 7).toLong()), 8)
        if (sat.toLocalDate() != tomorrow.toLocalDate()) opts += SnoozeOption("weekend", "This weekend", sat.toInstant().toEpochMilli())
    }
    val mondayOffset = (DayOfWeek.MONDAY.value - dow.value + 7) % 7
    // Sunday gives 1, matching tomorrow, so it is dropped. Monday gives 0, so a full week is
    // added.
    val monday = at(now.plusDays(if (mondayOffset == 0) 7 else mondayOffset.toLong()), 8)
    if (monday.toLocalDate() != tomorrow.toLocalDate()) opts += SnoozeOption("nextweek", "Next week", monday.toInstant().toEpochMilli())
    return opts
}
