package com.ixvevio.classic.data

import androidx.room.Entity

/**
 * A message in [folder] snoozed until [untilMs].
 */
@Entity(tableName = "snoozes", primaryKeys = ["folder", "uid"])
data class SnoozeEntity(
    val folder: String,
    val uid: String,
    val untilMs: Long,
)
