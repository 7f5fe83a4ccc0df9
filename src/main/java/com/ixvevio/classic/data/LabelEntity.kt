/*
 * Room row for one account label, keyed by numeric id.
 */
package com.ixvevio.classic.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "labels")
data class LabelEntity(
    @PrimaryKey val id: Int,
    val name: String,
    val color: String,
    val unread: Int = 0,
)
