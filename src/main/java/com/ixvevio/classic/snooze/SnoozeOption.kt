package com.ixvevio.classic.snooze

/** A snooze preset: id, display label and absolute wake time in epoch millis. */
data class SnoozeOption(val id: String, val label: String, val atMs: Long)
