/*
 * Room row of the contacts table; book plus id is the primary key, so the same id may recur in
 * different books.
 */
package com.ixvevio.classic.data

import androidx.room.Entity

@Entity(tableName = "contacts", primaryKeys = ["book", "id"])
data class ContactEntity(
    val book: String,
    val id: String,
    val etag: String,
    val raw: String,
    val name: String,
    val emails: String,
    val phones: String,
    // Precomputed text that searches match against.
    val search: String,
)
