package com.ixvevio.classic.data

import com.ixvevio.classic.mail.LabelInfo

/**
 * Label registry (id, name, color, unread). Full replace: a label deleted on the server must
 * disappear locally.
 */
internal suspend fun MailRepository.refreshLabelRegistryBody(items: List<LabelInfo>) {
    // Clearing first means an empty items list leaves no labels stored.
    db.labelDao().clearAll()
    db.labelDao().upsertAll(
        items.map { LabelEntity(it.id, it.name, it.color, it.unread) },
    )
}
