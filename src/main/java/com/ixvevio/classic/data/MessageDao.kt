/*
 * Room data access for the messages table. Reactive Flow queries feed folder and label lists,
 * suspend queries serve sync, search and prefetch, and the UPDATE and DELETE calls patch single
 * rows chosen by folder plus uid. List queries select MSG_COLS, so fullBody comes back NULL;
 * bodies are read only through get, getMessage or getFullBody. Label membership is matched as text
 * against the comma-separated labelIds column. threadRowsFlow turns either a folder name or a
 * "label:<id>" name into grouped thread rows.
 */
package com.ixvevio.classic.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixvevio.classic.mail.ContactRow
import com.ixvevio.classic.mail.ThreadRow
import com.ixvevio.classic.mail.buildThreadRows
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Dao
interface MessageDao {
    /**
     * Room re-runs this query and emits a new list whenever the messages table changes, so
     * observers see sync writes without polling.
     */
    @Query("SELECT $MSG_COLS FROM messages WHERE folder = :folder ORDER BY dateEpochMs DESC")
    fun byFolder(folder: String): Flow<List<MessageEntity>>

    @Query("SELECT COUNT(*) FROM messages WHERE folder = :folder")
    suspend fun count(folder: String): Int

    /**
     * The id must sit between two commas in labelIds: ",4,12," matches id 12 but not id 1, while a
     * value without edge commas such as "12" matches nothing.
     */
    @Query("SELECT COUNT(*) FROM messages WHERE labelIds LIKE '%,' || :id || ',%'")
    suspend fun countLabel(id: Int): Int

    /** Label view: messages carrying label :id, across folders, newest first, light columns
     *  (fullBody selected as NULL). */
    @Query("SELECT $MSG_COLS FROM messages WHERE labelIds LIKE '%,' || :id || ',%' ORDER BY dateEpochMs DESC")
    fun byLabel(id: Int): Flow<List<MessageEntity>>

    @Query("SELECT $MSG_COLS FROM messages WHERE folder = :folder ORDER BY dateEpochMs DESC")
    suspend fun byFolderOnce(folder: String): List<MessageEntity>

    /**
     * needle is used as the LIKE pattern as given, so a substring search needs caller-added %
     * wildcards; SQLite's LIKE ignores case for ASCII letters by default.
     */
    @Query(
        "SELECT $MSG_COLS FROM messages WHERE folder = :folder " +
            "AND (subject LIKE :needle OR fromName LIKE :needle OR fromEmail LIKE :needle) " +
            "ORDER BY dateEpochMs DESC",
    )
    suspend fun searchLocal(folder: String?, needle: String): List<MessageEntity>

    // Cheap recipient lists only (no bodies).
    @Query("SELECT toList FROM messages WHERE folder = :folder AND toList != ''")
    suspend fun sentToLists(folder: String): List<String>

    // Snippet column only (no bodies).
    @Query("SELECT snippet FROM messages WHERE folder = :folder")
    suspend fun snippets(folder: String): List<UidSnippet>

    /**
     * Oldest first, unlike the list queries, so a thread reads in conversation order.
     */
    @Query(
        "SELECT $MSG_COLS FROM messages WHERE folder = :folder AND threadId = :threadId " +
            "ORDER BY dateEpochMs ASC",
    )
    suspend fun threadMembers(folder: String, threadId: String): List<MessageEntity>

    @Query("SELECT * FROM messages WHERE folder = :folder AND uid = :uid LIMIT 1")
    suspend fun get(folder: String, uid: String): MessageEntity?

    /** Full row including the body blob. */
    @Query("SELECT * FROM messages WHERE folder = :folder AND uid = :uid LIMIT 1")
    suspend fun getMessage(folder: String, uid: String): MessageEntity?

    /** Body column only. */
    @Query("SELECT fullBody FROM messages WHERE folder = :folder AND uid = :uid")
    suspend fun getFullBody(folder: String, uid: String): String?

    /** Highest uid cached locally for the folder. */
    @Query("SELECT uid FROM messages WHERE folder = :folder ORDER BY CAST(uid AS INTEGER) DESC LIMIT 1")
    suspend fun newestUid(folder: String): String?

    @Query("SELECT uid FROM messages WHERE folder = :folder ORDER BY dateEpochMs DESC LIMIT :limit")
    suspend fun newestUids(folder: String, limit: Int): List<String>

    /**
     * Writes all four state columns at once, so each call must carry the complete current values;
     * a value the caller leaves stale is overwritten, not kept.
     */
    @Query(
        "UPDATE messages SET seen = :seen, flagged = :flagged, deleted = :deleted, labelIds = :labelCsv " +
            "WHERE folder = :folder AND uid = :uid",
    )
    suspend fun updateFlags(folder: String, uid: String, seen: Boolean, flagged: Boolean, deleted: Boolean, labelCsv: String)

    /**
     * Only state columns, newest first, so callers can compare local flags and thread ids without
     * loading message text.
     */
    @Query("SELECT uid, threadId, seen, flagged, deleted FROM messages WHERE folder = :folder ORDER BY dateEpochMs DESC")
    suspend fun lightRows(folder: String): List<LightRow>

    /** uid+size of the `limit` newest rows. */
    @Query("SELECT uid, size, folder FROM messages WHERE folder = :folder ORDER BY dateEpochMs DESC LIMIT :limit")
    suspend fun newestUidSizes(folder: String, limit: Int): List<UidSize>

    /** Like newestUidSizes but newest unread only. */
    @Query("SELECT uid, size, folder FROM messages WHERE folder = :folder AND seen = 0 ORDER BY dateEpochMs DESC LIMIT :limit")
    suspend fun newestUnreadUidSizes(folder: String, limit: Int): List<UidSize>

    /**
     * A folder/uid pair that matches no row updates nothing and raises no error.
     */
    @Query("UPDATE messages SET seen = :seen WHERE folder = :folder AND uid = :uid")
    suspend fun updateSeen(folder: String, uid: String, seen: Boolean)

    /**
     * Fills the body in place; list queries still return NULL for it because they select through
     * MSG_COLS.
     */
    @Query("UPDATE messages SET fullBody = :body WHERE folder = :folder AND uid = :uid")
    suspend fun updateFullBody(folder: String, uid: String, body: String)

    /** Updates one row in place. */
    @Query("UPDATE messages SET flagged = :flagged WHERE folder = :folder AND uid = :uid")
    suspend fun updateFlagged(folder: String, uid: String, flagged: Boolean)

    @Query("UPDATE messages SET labelIds = :labelCsv WHERE folder = :folder AND uid = :uid")
    suspend fun updateLabelIds(folder: String, uid: String, labelCsv: String)

    @Query("DELETE FROM messages WHERE folder = :folder AND uid = :uid")
    suspend fun delete(folder: String, uid: String)

    /** Rows gone remotely. Callers chunk the uid list for SQLite's variable limit. */
    @Query("DELETE FROM messages WHERE folder = :folder AND uid IN (:uids)")
    suspend fun deleteByUids(folder: String, uids: List<String>): Int

    @Query("UPDATE messages SET threadId = :threadId WHERE folder = :folder AND uid = :uid")
    suspend fun updateThread(folder: String, uid: String, threadId: String)

    @Query("SELECT DISTINCT TRIM(fromName) AS name, TRIM(fromEmail) AS email, MAX(dateEpochMs) AS dateEpochMs FROM messages WHERE fromEmail LIKE '%@%' GROUP BY lower(TRIM(fromEmail)) ORDER BY MAX(dateEpochMs) DESC")
    suspend fun senderContacts(): List<ContactRow>

    /**
     * REPLACE removes a conflicting row and inserts this one, so every column, fullBody included,
     * takes the value carried by the passed entity.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(message: MessageEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(messages: List<MessageEntity>)

    @Query("DELETE FROM messages WHERE folder = :folder")
    suspend fun clearFolder(folder: String)

    @Query("SELECT $MSG_COLS FROM messages ORDER BY dateEpochMs DESC")
    suspend fun allMessages(): List<MessageEntity>

    /**
     * Thread rows of [folder], newest thread first; a "label:<id>" folder reads by label id.
     */
    fun threadRowsFlow(folder: String): Flow<List<ThreadRow>> {
        // "label:12" yields 12; "label:abc" fails toIntOrNull and falls back to a plain folder
        // query on that literal name.
        val labelId = if (folder.startsWith("label:")) folder.substringAfter(':').toIntOrNull() else null
        val rows = if (labelId != null) byLabel(labelId) else byFolder(folder)
        // Each emission of the message list is regrouped by buildThreadRows, so the thread rows
        // update whenever the source query re-emits.
        return rows.map { buildThreadRows(it) }
    }
}
