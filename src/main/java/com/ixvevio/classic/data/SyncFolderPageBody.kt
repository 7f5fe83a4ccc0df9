/*
 * Stores one page of a server folder listing, mapping each message to a MessageEntity with its
 * labels flattened to CSV.
 */
package com.ixvevio.classic.data

import com.ixvevio.classic.mail.FolderPageResult
import com.ixvevio.classic.mail.LabelJson

internal suspend fun syncFolderPageBody(
    folder: String,
    offset: Int,
    dao: MessageDao,
    result: FolderPageResult,
) {
    // The first page empties the folder so rows deleted on the server vanish; later offsets only
    // add or replace rows on top of it.
    if (offset == 0) dao.clearFolder(folder)
    // Fields not passed, such as fullBody, take MessageEntity's defaults on replace.
    dao.upsertAll(result.messages.map { msg ->
        MessageEntity(
            folder = folder,
            uid = msg.uid,
            threadId = msg.threadId,
            fromName = msg.fromName,
            fromEmail = msg.fromEmail,
            subject = msg.subject,
            snippet = msg.snippet,
            dateEpochMs = msg.dateEpochMs,
            seen = msg.seen,
            size = msg.size,
            toList = msg.toList,
            flagged = msg.flagged,
            messageId = msg.messageId,
            deleted = msg.deleted,
            hasAttachment = msg.hasAttachment,
            labelIds = LabelJson.csv(msg.labelIds),
        )
    })
}
