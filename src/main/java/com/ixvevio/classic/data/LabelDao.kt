/*
 * Gives Room access to the labels table: a live stream sorted by name ignoring case, one-shot
 * reads, and bulk replace or wipe.
 */
package com.ixvevio.classic.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao interface LabelDao {
    /** Labels du compte. */
    @Query("SELECT * FROM labels ORDER BY name COLLATE NOCASE")
    fun all(): Flow<List<LabelEntity>>

    /**
     * Returns null when no label has this id.
     */
    @Query("SELECT name FROM labels WHERE id = :id")
    suspend fun nameOf(id: Int): String?

    @Query("SELECT * FROM labels")
    suspend fun allOnce(): List<LabelEntity>

    /**
     * REPLACE overwrites any row with the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(labels: List<LabelEntity>)

    @Query("DELETE FROM labels")
    suspend fun clearAll()
}
