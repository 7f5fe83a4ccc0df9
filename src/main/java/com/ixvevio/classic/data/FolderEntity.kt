/*
 * Room row for one mail folder, keyed by its name, holding counters and an update time; the folder
 * kind is stored as an enum name string and read back as a FolderType.
 */
package com.ixvevio.classic.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.ixvevio.classic.mail.FolderType

@Entity(tableName = "folders")
data class FolderEntity(
    @PrimaryKey val name: String,
    val type: String,          // FolderType.name
    val separator: String,
    val unseen: Int = 0,
    val total: Int = 0,
    val updatedAt: Long
) {
    /**
     * A type string that is not a FolderType name yields OTHER instead of throwing.
     */
    val folderType: FolderType get() = runCatching { FolderType.valueOf(type) }.getOrDefault(FolderType.OTHER)
    /** Label d'affichage localisé-agnostique : corrige Trash/"Deleted Items" etc. */
    val displayLabel: String get() = when (name) {
        "INBOX" -> "Inbox"; "Sent", "Sent Items" -> "Sent"; "Drafts" -> "Drafts"
        "Junk", "Junk Mail" -> "Junk"; "Trash", "Deleted Items" -> "Trash"; "Archive" -> "Archive"
        else -> name
    }
}
