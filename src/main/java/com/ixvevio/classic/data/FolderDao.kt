package com.ixvevio.classic.data

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.ixvevio.classic.mail.FolderEntry
import kotlinx.coroutines.flow.Flow

@Dao
interface FolderDao {
    /**
     * Emits again whenever the folders table changes; sorted by ord, not by name.
     */
    @Query("SELECT * FROM folders ORDER BY ord")
    fun all(): Flow<List<FolderEntity>>

    /**
     * One-shot read with the same ordering as all().
     */
    @Query("SELECT * FROM folders ORDER BY ord")
    suspend fun allOnce(): List<FolderEntity>

    @Query("SELECT name FROM folders")
    suspend fun names(): List<String>

    /**
     * Null when no folder has exactly this name.
     */
    @Query("SELECT * FROM folders WHERE name = :name LIMIT 1")
    suspend fun get(name: String): FolderEntity?

    /** Apply a delta to a folder's unseen count, clamped at 0 (never negative). */
    @Query("UPDATE folders SET unseenCount = MAX(0, unseenCount + :delta) WHERE name = :name")
    suspend fun adjustUnseen(name: String, delta: Int)

    @Upsert
    suspend fun upsert(folder: FolderEntity)

    @Upsert
    suspend fun upsertAll(folders: List<FolderEntity>)

    /**
     * Removes every row, so all() then emits an empty list.
     */
    @Query("DELETE FROM folders")
    suspend fun clearAll()

    /** Folders seen at or after [since]. */
    @Query("SELECT * FROM folders WHERE lastSeen >= :since")
    suspend fun freshSince(since: Long): List<FolderEntity>

    /** Replaces every folder row with [entries], each stamped [now]. */
    suspend fun replaceAll(entries: List<FolderEntry>, now: Long) = refreshFoldersBody(this, entries, now)
}
