package com.ixvevio.classic.data

import androidx.room.Entity

/**
 * A snoozed message in [folder] that woke at [wokeAt].
 */
@Entity(tableName = "woken", primaryKeys = ["folder", "uid"])
data class WokenEntity(
    val folder: String,
    val uid: String,
    val wokeAt: Long,
)
