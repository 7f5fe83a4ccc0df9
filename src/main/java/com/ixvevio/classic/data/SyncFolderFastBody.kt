/*
 * Applies one incremental sync result to the cache in a fixed pass: insert new messages, overwrite
 * flags and labels of changed ones, delete removed uids, retarget thread ids, then store sync
 * state and folder counts.
 */
package com.ixvevio.classic.data

import com.ixvevio.classic.mail.IncrementalResult
import com.ixvevio.classic.mail.LabelJson

internal suspend fun MailRepository.syncFolderFastBody(
    folder: String,
    sdao: FolderSyncDao,
    dao: MessageDao,
    state: FolderSyncEntity,
    inc: IncrementalResult,
    byUid: Map<String, LightRow>,
    now: Long,
) {
    if (inc.newMessages.isNotEmpty()) {
        dao.upsertAll(inc.newMessages.map { it.toEntity(folder) })
    }
    for (change in inc.flagChanges) {
        dao.updateFlags(
            folder,
            change.uid,
            change.seen,
            change.flagged,
            change.deleted,
            LabelJson.csv(change.labelIds),
        )
    }
    // Chunked to stay under SQLite's bound-variable limit.
    for (chunk in inc.removedUids.chunked(400)) {
        // With 900 removed uids this runs three deletes of 400, 400 and 100.
        dao.deleteByUids(folder, chunk)
    }
    for ((uid, root) in inc.threadRoots) {
        // Only uids present in byUid whose stored threadId differs get an update; the rest are
        // skipped without a write.
        val row = byUid[uid] ?: continue
        if (row.threadId == root) continue
        dao.updateThread(folder, uid, root)
    }
    // A zero uidValidity from the server keeps the previously stored one.
    sdao.upsert(
        FolderSyncEntity(
            folder,
            inc.info.uidValidity.takeIf { it != 0L } ?: state.uidValidity,
            inc.info.uidNext,
            now,
        ),
    )
    writeFolderRow(folder, inc.total, inc.unseen, now)
}
