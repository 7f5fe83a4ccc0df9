/*
 * Replaces the whole folder table with the given entries, stamping each row with now.
 */
package com.ixvevio.classic.data

import com.ixvevio.classic.mail.FolderEntry

internal suspend fun refreshFoldersBody(dao: FolderDao, entries: List<FolderEntry>, now: Long) {
    dao.clearAll()
    dao.upsertAll(entries.map {
        FolderEntity(it.name, it.type.name, it.separator, it.unseen, it.total, now)
    })
}
