/*
 * Reads, replaces and deletes one folder_sync row per folder name.
 */
package com.ixvevio.classic.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao interface FolderSyncDao {
    @Query("SELECT * FROM folder_sync WHERE folder = :folder")
    suspend fun get(folder: String): FolderSyncEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(state: FolderSyncEntity)

    /**
     * After this, get returns null for that folder until upsert writes a new row.
     */
    @Query("DELETE FROM folder_sync WHERE folder = :folder")
    suspend fun clear(folder: String)
}
