package com.ixvevio.classic.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface SnoozeDao {
    /**
     * Rows are keyed by folder and uid, so snoozing a message again replaces its earlier wake-up
     * time.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(rows: List<SnoozeEntity>)

    /** Rows whose wake-up time has passed. */
    @Query("SELECT * FROM snoozed WHERE untilMs <= :now")
    suspend fun due(now: Long): List<SnoozeEntity>

    /** The snoozed messages of a folder. */
    @Query("SELECT * FROM snoozed WHERE folder = :folder")
    fun inFolder(folder: String): Flow<List<SnoozeEntity>>

    /**
     * Only matching uids in this folder are removed.
     */
    @Query("DELETE FROM snoozed WHERE folder = :folder AND uid IN (:uids)")
    suspend fun remove(folder: String, uids: List<String>)

    /**
     * A message that wakes again keeps only its latest wokeAt, because rows share the folder and
     * uid key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertWoken(rows: List<WokenEntity>)

    @Query("SELECT * FROM woken WHERE folder = :folder")
    fun wokenIn(folder: String): Flow<List<WokenEntity>>

    /** Drop woken entries older than [before]. */
    @Query("DELETE FROM woken WHERE wokeAt < :before")
    suspend fun pruneWoken(before: Long)

    /** Earliest wake-up still pending; null when nothing is snoozed. */
    @Query("SELECT MIN(untilMs) FROM snoozed")
    suspend fun nextDue(): Long?
}
