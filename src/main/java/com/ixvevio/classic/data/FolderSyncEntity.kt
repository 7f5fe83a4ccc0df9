package com.ixvevio.classic.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * État de synchronisation d'un dossier : [uidValidity], [uidNext] et date de la dernière synchro.
 */
@Entity(tableName = "folder_sync")
data class FolderSyncEntity(
    @PrimaryKey val folder: String,
    val uidValidity: Long,
    val uidNext: Long,
    val syncedAtMs: Long,
)
