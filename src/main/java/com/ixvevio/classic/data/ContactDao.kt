/*
 * Room access to the contacts table, keyed by book plus id: all() streams rows sorted by name, the
 * upserts insert or overwrite by that key, and deletes target one contact or a whole book.
 */
package com.ixvevio.classic.data

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
abstract class ContactDao {
    @Query("SELECT * FROM contacts ORDER BY name")
    abstract fun all(): Flow<List<ContactEntity>>

    @Upsert
    abstract suspend fun upsert(row: ContactEntity)

    @Upsert
    abstract suspend fun upsertAll(rows: List<ContactEntity>)

    @Query("DELETE FROM contacts WHERE book = :book AND id = :id")
    abstract suspend fun delete(book: String, id: String)

    @Query("DELETE FROM contacts WHERE book = :book")
    abstract suspend fun clearBook(book: String)

    // Replace one book's rows: clear it, then upsert the given rows, in one transaction.
    @Transaction
    open suspend fun replaceBook(book: String, rows: List<ContactEntity>) {
        // Clearing first drops contacts missing from rows; the transaction keeps readers from
        // seeing the book half-replaced.
        clearBook(book)
        upsertAll(rows)
    }

    @Query("SELECT * FROM contacts")
    abstract suspend fun snapshot(): List<ContactEntity>
}
