package com.ixvevio.classic.data

import android.util.Log
import androidx.room.withTransaction
import com.ixvevio.classic.auth.AccountCreds
import com.ixvevio.classic.auth.AccountStore
import com.ixvevio.classic.diag.CrashLog
import com.ixvevio.classic.mail.CachedRowState
import com.ixvevio.classic.mail.FetchedMessage
import com.ixvevio.classic.mail.FolderPageResult
import com.ixvevio.classic.mail.FolderType
import com.ixvevio.classic.mail.ImapClient
import com.ixvevio.classic.mail.ImapClientPool
import com.ixvevio.classic.mail.LabelClient
import com.ixvevio.classic.mail.LabelJson
import com.ixvevio.classic.mail.MimeParser
import com.ixvevio.classic.mail.MoveResult
import com.ixvevio.classic.mail.RawMessageData
import com.ixvevio.classic.mail.UidState
import com.ixvevio.classic.search.ImapSearchTranslator
import com.ixvevio.classic.search.LocalMessageMatcher
import com.ixvevio.classic.search.SearchHit
import com.ixvevio.classic.search.SearchQuery
import com.ixvevio.classic.search.escapeLike
import com.ixvevio.classic.search.firstPositiveTextValue
import com.ixvevio.classic.search.toMessageFields
import com.ixvevio.classic.search.toSearchHit
import com.ixvevio.classic.snooze.isSnoozedFolderName
import com.ixvevio.classic.ui.screens.PreparedBody
import com.ixvevio.classic.ui.screens.prepareBody
import k.S
import k.e_2
import kotlinx.coroutines.yield
import java.util.concurrent.ConcurrentHashMap

/**
 * The single local-first seam between the UI and IMAP.
 *
 * Folder and message reading reads from Room first. IMAP is used for mailbox sync, server state
 * checks, explicit refresh, and mutations. Body fetches remain on-demand.
 */
class MailRepository(
    internal val db: MailDatabase,
    private val auth: AccountStore,
    // Per-message RFC822 cache. When set, a reader open checks disk before hitting IMAP; on a
    // miss it fetches then writes through.
    private val bodyCache: BodyCache? = null,
    // Supplies credentials ahead of AccountStore whenever it returns non-null.
    credsProvider: (() -> AccountCreds?)? = null,
) {
    private val credsOverride = credsProvider
    private val clientPool = newPool()
    // A second pool for background work, on its own connection per account so background IMAP
    // commands never queue behind the foreground client.
    private val bgPool = newPool()

    /** Which of the two per-account clients a call runs on. */
    enum class Lane { FG, BG }

    /**
     * The factory reads credentials each time a connection is created, so a change in
     * credsOverride or the active account reaches only new connections. The lambda's argument is
     * not used.
     */
    private fun newPool() = ImapClientPool<ImapClient>(
        { _ ->
            val creds = credentials()
            ImapClient(creds.imapHost, creds.imapPort, creds.email, creds.password)
        },
        { it.close() },
    )

    private fun client(): ImapClient = clientPool.forAccount(credentials().email)

    private fun bgClient(): ImapClient = bgPool.forAccount(credentials().email)

    private fun client(lane: Lane): ImapClient = if (lane == Lane.BG) bgClient() else client()

    /**
     * credsOverride wins whenever it returns non-null. Every IMAP call throws here when neither
     * source has an account.
     */
    private fun credentials(): AccountCreds = credsOverride?.invoke()
        ?: auth.activeCreds()
        ?: error("Mailbox sync requires a signed-in account")

    // Access-ordered, so eviction in putReader starts from the least recently used entry.
    private val readerCache = object : LinkedHashMap<String, ReaderPayload>(16, 0.75f, true) {}
    private var readerCacheBytes = 0L
    /**
     * Folders whose cached thread structure needs recomputing: added by cacheMessages and
     * drained by the next syncFolderFast of that folder.
     */
    private val threadDirty: ConcurrentHashMap.KeySetView<String, Boolean> = ConcurrentHashMap.newKeySet()
    /** The analyzed, render-ready output of the reader pipeline for one message. */
    data class ReaderPayload(
        val message: MimeParser.ParsedMessage,
        val body: PreparedBody,
        val bytes: Int
    )

    fun peekReader(folder: String, uid: String): ReaderPayload? = synchronized(readerCache) {
        readerCache[readerKey(folder, uid)]
    }

    /** True when this message's raw bytes are already on disk — a reader open can parse without touching IMAP. */
    fun hasBody(folder: String, uid: String): Boolean = bodyCache?.contains(folder, uid) == true

    /** Drop both pooled connections now. */
    fun closeConnections() {
        clientPool.reset()
        bgPool.reset()
    }

    /**
     * Render the display HTML with a hard guard. These rewriters run on server-supplied HTML, so a
     * single adversarial message must not throw out of the reader pipeline. If the full path fails,
     * fall back to plain text; if even that fails, a safe one-liner.
     */
    private fun safePrepareBody(parsed: MimeParser.ParsedMessage): PreparedBody = try {
        // Catching Throwable, not just Exception, keeps errors thrown by the rewriters from
        // escaping the reader pipeline.
        prepareBody(parsed.htmlBody, parsed.textBody)
    } catch (t: Throwable) {
        CrashLog.note("body render fell back to plain text", t)
        // Fallback order: non-blank plain text, then a text conversion of the HTML, then a fixed
        // message.
        val safeText = parsed.textBody?.takeIf { it.isNotBlank() }
            ?: runCatching { e_2.r(parsed.htmlBody ?: "").S() }.getOrNull()?.takeIf { it.isNotBlank() }
            ?: "This message could not be displayed."
        PreparedBody(safeText, null, null, false)
    }

    internal suspend fun writeFolderRow(folder: String, total: Int, unseen: Int, now: Long) {
        db.folderDao().let { dao ->
            val existing = dao.get(folder)
            // An existing row keeps its server-reported type and separator. Only a new row gets a
            // type guessed from its name.
            val type = existing?.type ?: inferType(folder)?.name ?: "OTHER"
            val sep = existing?.separator ?: "/"
            dao.upsert(FolderEntity(folder, type, sep, unseen, total, now))
        }
    }

    suspend fun appendToFolder(folder: String, message: ByteArray, flags: List<String>): String? {
        return client().appendMessage(folder, message, flags)
    }

    suspend fun deleteUids(folder: String, uids: List<String>): Boolean {
        return client().deleteUids(folder, uids)
    }

    suspend fun moveMessage(
        from: String,
        to: String,
        uid: String,
        expungeSource: Boolean = true
    ): MoveResult {
        return client().moveUid(from, to, uid, expungeSource)
    }

    suspend fun copyToFolder(from: String, to: String, uids: List<String>): Boolean =
        client().copyUids(from, to, uids).ok

    suspend fun copyToFolderWithUid(from: String, to: String, uids: List<String>) =
        client().copyUids(from, to, uids)

    suspend fun findUidByMessageId(folder: String, messageId: String) =
        client().findUidByMessageId(folder, messageId)

    /** Name of the first cached folder of [type], or null. */
    suspend fun folderOfType(type: FolderType): String? =
        db.folderDao().allOnce().firstOrNull { it.type == type.name }?.name

    /** Ensure there's an Archive folder, creating one if needed. Returns its name or null. */
    suspend fun ensureArchiveFolder(): String? {
        folderOfType(FolderType.ARCHIVE)?.let { return it }
        // After creating the folder, the list is reloaded so its type comes from the server. This
        // can still return null if the listing does not mark it as ARCHIVE.
        if (!client(Lane.FG).createFolder("Archive")) return null
        refreshFolders(Lane.FG)
        return folderOfType(FolderType.ARCHIVE)
    }

    suspend fun archive(folder: String, uid: String): Boolean {
        val dest = ensureArchiveFolder() ?: return false
        // Archiving from the archive folder itself is a success with no server call.
        if (dest.equals(folder, ignoreCase = true)) return true
        // The source is not expunged on this move.
        val r = moveMessage(folder, dest, uid, expungeSource = false)
        return r.ok
    }

    // ---- Snooze ------------------------------------------------------------------------------

    /** The first cached folder whose name is a snoozed-folder name, or null. */
    suspend fun snoozedFolder(): String? =
        db.folderDao().allOnce().map { it.name }.firstOrNull { isSnoozedFolderName(it) }

    /** Like ensureArchiveFolder: returns the Snoozed folder's name, creating it if the server allows. */
    suspend fun ensureSnoozedFolder(): String? {
        snoozedFolder()?.let { return it }
        // Same flow as the archive folder: create it, reload the list, then look it up again by
        // name.
        if (!client(Lane.FG).createFolder("Snoozed")) return null
        refreshFolders(Lane.FG)
        return snoozedFolder()
    }

    suspend fun toggleLabel(folder: String, uid: String, labelId: Int, on: Boolean): Boolean {
        val okRemote = try {
            // The label travels as an IMAP keyword, for example "$qlbl7" for label 7.
            client(Lane.FG).storeKeyword(folder, uid, "\$qlbl$labelId", on)
        } catch (e: Exception) {
            android.util.Log.w("LABEL", "storeKeyword failed: ${e.javaClass.simpleName}: ${e.message}")
            false
        }
        // A rejected or failed store leaves the local label list untouched.
        if (!okRemote) return false
        val dao = db.messageDao()
        val current = dao.get(folder, uid)
        val ids = LabelJson_ids(current?.labelIds)
        // distinct() keeps a label that is already present from being listed twice.
        val updated = if (on) (ids + labelId).distinct() else ids - labelId
        // The server accepted the keyword, so mirror it into the local row.
        dao.updateLabelIds(folder, uid, LabelJson.csv(updated))
        return true
    }

    private fun LabelJson_ids(csv: String?): List<Int> = LabelJson.idsFromCsv(csv)

    /**
     * Refresh the label registry from the live server. An empty answer keeps the last-known
     * registry when one is already stored.
     */
    suspend fun refreshLabelRegistry() {
        // Credentials come from AccountStore directly, so credsOverride does not apply here. With
        // no signed-in account this returns without doing anything.
        val creds = auth.activeCreds() ?: return
        val fetched = try {
            LabelClient(creds.imapHost).fetchLabels(creds.email, creds.password)
        } catch (e: Exception) {
            android.util.Log.d("LABEL", "labels FAILED: ${e.javaClass.simpleName}: ${e.message}"); return
        }
        // An empty answer replaces nothing when labels are already stored. It only lands when the
        // registry is empty anyway.
        if (fetched.isEmpty() && db.labelDao().allOnce().isNotEmpty()) return  // keep last-known on an empty surface
        android.util.Log.d("LABEL", "labels returned ${fetched.size}: ${fetched.joinToString(", ") { it.name }}")
        db.withTransaction { refreshLabelRegistryBody(fetched) }
    }

    suspend fun refreshFolders(lane: Lane = Lane.BG) {
        val now = System.currentTimeMillis()
        val fetched = try {
            client(lane).listFolders()
        } catch (e: Exception) {
            android.util.Log.d("FOLD", "listFolders FAILED: ${e.javaClass.simpleName}: ${e.message}"); return
        }
        android.util.Log.d("FOLD", "listFolders returned ${fetched.size}: ${fetched.joinToString(", ") { "${it.name}(${it.type.name})" }}")
        val dao = db.folderDao()
        db.withTransaction { dao.replaceAll(fetched, now) }
    }

    /**
     * The folder list on the background lane. Unlike [refreshFolders] a failure throws, so the
     * caller can tell a stored list from a failed one and retry.
     */
    suspend fun syncFolderList() {
        val fetched = client(Lane.BG).listFolders()
        db.withTransaction { db.folderDao().replaceAll(fetched, System.currentTimeMillis()) }
    }

    /**
     * Result of a fast sync: whether anything changed, whether a full page sync ran, the folder's
     * counts, and whether the sync failed.
     */
    data class SyncOutcome(val changed: Boolean, val full: Boolean, val total: Int, val unseen: Int, val failed: Boolean = false)

    /**
     * Fast incremental sync that keeps the locally cached messages. It sends the cached flag/label
     * state to the server and applies what changed; with no cached state, or when the server asks for
     * a full sync, it merges the first page instead. On a UIDVALIDITY change the folder's cached
     * bodies, reader payloads and sync state are dropped first.
     */
    suspend fun syncFolderFast(folder: String, lane: Lane = Lane.FG): SyncOutcome {
        val messageDao = db.messageDao()
        val syncDao = db.folderSyncDao()

        val light = messageDao.lightRows(folder)
        val sync = syncDao.get(folder)
        /**
         * With no cached rows or no UIDVALIDITY on record there is nothing to diff, so a full
         * first page is merged instead.
         */
        if (light.isEmpty() || sync == null) {
            val r = syncFolderPage(folder, offset = 0, limit = PAGE_SIZE, lane = lane)
            return SyncOutcome(changed = true, full = true, total = r.total, unseen = r.unseen, failed = pageFailed(r))
        }

        val snippets = runCatching { messageDao.snippets(folder) }.getOrDefault(emptyList())
            .mapNotNull { r -> r.snippet?.takeIf { !ImapClient.Companion.looksLikeCssSnippet(it) }?.let { r.uid to it } }.toMap()

        // threadDirty.remove both reads and clears the mark; a failed sync puts it back, so
        // each cacheMessages mark drives exactly one thread-key refresh.
        val refreshKeys = threadDirty.remove(folder)
        val incremental = try {
            client(lane).syncIncremental(folder, light.map { CachedRowState(it.uid, it.threadId, it.seen, it.flagged, it.deleted, LabelJson.idsFromCsv(it.labelIds)) }, sync.uidValidity, snippets, refreshThreadedKeys = refreshKeys)
        } catch (e: Exception) {
            if (refreshKeys) threadDirty.add(folder)
            android.util.Log.w("SYNC", "syncFolderFast($folder) failed: ${e.javaClass.simpleName}: ${e.message}")
            // On failure nothing in Room changes. The zero counts are not written to the folder
            // row.
            return SyncOutcome(changed = false, full = false, total = 0, unseen = 0, failed = true)
        }

        if (!incremental.fallbackToFull) {
            val now = System.currentTimeMillis()
            val snapshot = light.associateBy { it.uid }
            db.withTransaction {
                // Prune expunged UIDs, ingest new messages, apply flag, label and thread changes.
                syncFolderFastBody(folder, syncDao, messageDao, sync, incremental, snapshot, now)
            }
            // Disk and reader entries for expunged UIDs are dropped only after the Room
            // transaction has committed.
            for (uid in incremental.removedUids) {
                bodyCache?.remove(folder, uid)
                dropReader(folder, uid)
            }
            // changed reflects content: a no-op fast sync returns changed=false.
            val changed = incremental.newMessages.isNotEmpty() ||
                incremental.flagChanges.isNotEmpty() ||
                incremental.removedUids.isNotEmpty()
            return SyncOutcome(changed = changed, full = false, total = incremental.total, unseen = incremental.unseen)
        }

        if (incremental.uidValidityChanged) {
            // UIDs were reassigned — the old snapshot is meaningless.
            bodyCache?.clearFolder(folder)
            // Reader keys are not grouped by folder, so a UIDVALIDITY change empties the whole
            // in-memory reader cache, not just this folder's.
            synchronized(readerCache) { readerCache.clear(); readerCacheBytes = 0L }
            // Clearing the sync row means the page sync below records the new UIDVALIDITY instead
            // of the stale one.
            syncDao.clear(folder)
            // Cached rows carry the old UIDs, so they go too; the page sync below refills them.
            messageDao.clearFolder(folder)
        }
        val r = syncFolderPage(folder, offset = 0, limit = PAGE_SIZE, lane = lane)
        return SyncOutcome(changed = true, full = true, total = r.total, unseen = r.unseen, failed = pageFailed(r))
    }

    /**
     * syncFolderPage answers a failed fetch with an empty result that carries no UIDVALIDITY; a
     * "label:" folder is counted locally and never carries one.
     */
    private fun pageFailed(r: FolderPageResult): Boolean =
        !r.folder.startsWith("label:") && r.uidValidity == 0L && r.total == 0 && r.messages.isEmpty()

    /** One page of a folder, persisted to Room. Returns the folder's server total + unseen count. */
    suspend fun syncFolderPage(
        folder: String,
        offset: Int,
        limit: Int,
        includeSnippets: Boolean = true,
        lane: Lane = Lane.FG
    ): FolderPageResult {
        // Label-as-folder: a virtual "label:<INT>" folder has no server mailbox — count it from the
        // local cache, without touching the network.
        if (folder.startsWith("label:")) {
            // A malformed id such as "label:x" yields an empty result rather than an error.
            val labelId = folder.substringAfter(':').toIntOrNull()
                ?: return FolderPageResult(folder, 0, 0, emptyList())
            val count = db.messageDao().countLabel(labelId)
            return FolderPageResult(folder, count, 0, emptyList())
        }
        val patch: Map<String, String> = if (includeSnippets) {
            runCatching { db.messageDao().snippets(folder) }.getOrDefault(emptyList())
                .mapNotNull { r -> r.snippet?.takeIf { !ImapClient.Companion.looksLikeCssSnippet(it) }?.let { r.uid to it } }.toMap()
        } else emptyMap()
        val page = try {
            client(lane).syncFolder(folder, offset, limit, includeSnippets, patch)
        } catch (e: Exception) {
            android.util.Log.w("SYNC", "syncFolderPage($folder) failed: ${e.javaClass.simpleName}: ${e.message}")
            // A failed fetch leaves the cached rows and the folder row as they were.
            return FolderPageResult(folder, 0, 0, emptyList())
        }
        val messageDao = db.messageDao()
        val folderDao = db.folderDao()
        val now = System.currentTimeMillis()
        db.withTransaction {
            // Merge the fetched page into the cache.
            messageDao.upsertAll(page.messages.map { it.toEntity(folder) })
        }
        // This delete runs outside the upsert transaction.
        if (page.deletedUids.isNotEmpty()) messageDao.deleteByUids(folder, page.deletedUids)
        // Only record UIDVALIDITY/uidNext when the server reported a UIDVALIDITY.
        if (offset == 0 && page.uidValidity != 0L) {
            db.folderSyncDao().upsert(
                FolderSyncEntity(folder, page.uidValidity, page.uidNext, now)
            )
        }
        val existing = folderDao.get(folder)
        val folderType = existing?.type ?: inferType(page.folder)?.name ?: "OTHER"
        val separator = existing?.separator ?: "/"
        folderDao.upsert(FolderEntity(folder, folderType, separator, page.unseen, page.total, now))
        return page
    }

    /** Write fetched messages into the cache, creating the folder row if it is missing. */
    suspend fun cacheMessages(folder: String, messages: List<FetchedMessage>) {
        // An empty batch neither marks the folder for thread refresh nor creates a folder row.
        if (messages.isEmpty()) return
        // Mark the folder so the next fast sync refreshes its thread keys.
        threadDirty.add(folder)
        val messageDao = db.messageDao()
        messageDao.upsertAll(
            messages.map { msg ->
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
                    hasAttachment = msg.hasAttachment,
                    deleted = msg.deleted,
                    labelIds = LabelJson.csv(msg.labelIds),
                )
            }
        )

        val folderDao = db.folderDao()
        // The folder row is created only when missing. Its counts then reflect just this batch,
        // and an existing row's counts are left as they are.
        if (folderDao.get(folder) == null) {
            val folderType = inferType(folder)?.name ?: "OTHER"
            folderDao.upsert(FolderEntity(folder, folderType, "/", messages.count { !it.seen }, messages.size, System.currentTimeMillis()))
        }
    }

    internal fun FetchedMessage.toEntity(folder: String) = MessageEntity(
        folder = folder,
        uid = uid,
        threadId = threadId,
        fromName = fromName,
        fromEmail = fromEmail,
        subject = subject,
        snippet = snippet,
        dateEpochMs = dateEpochMs,
        seen = seen,
        size = size,
        toList = toList,
        flagged = flagged,
        messageId = messageId,
        hasAttachment = hasAttachment,
        deleted = deleted,
        labelIds = LabelJson.csv(labelIds)
    )

    private fun inferType(name: String): FolderType? = when (name) {
        "INBOX" -> FolderType.INBOX
        "Sent", "Sent Items" -> FolderType.SENT
        "Drafts" -> FolderType.DRAFTS
        "Trash", "Deleted Items", "Bin" -> FolderType.TRASH
        "Spam", "Junk", "Junk Email" -> FolderType.JUNK
        "Archive" -> FolderType.ARCHIVE
        else -> null
    }

    suspend fun cachedFolderNames(): List<String> = db.folderDao().names()

    suspend fun cachedMessage(folder: String, uid: String) = db.messageDao().get(folder, uid)

    suspend fun cachedThread(folder: String, threadId: String) = db.messageDao().threadMembers(folder, threadId)

    suspend fun deleteCachedMessage(folder: String, uid: String) {
        db.messageDao().delete(folder, uid)
    }

    suspend fun upsertCachedMessage(message: MessageEntity) {
        db.messageDao().upsert(message)
    }

    /** Newly-arrived messages since [uidFrom] — runs on the background lane. */
    suspend fun newMessagesSince(folder: String, uidFrom: Long, limit: Int = 25) =
        bgClient().fetchNewSince(folder, uidFrom, limit)

    /** UIDNEXT / UIDVALIDITY / UNSEEN / MESSAGES for a folder in one IMAP STATUS round-trip. */
    suspend fun uidState(folder: String): UidState {
        // Any attribute missing from the STATUS reply becomes 0.
        val m = bgClient().status(folder, "UIDNEXT UIDVALIDITY UNSEEN MESSAGES")
        return UidState(
            folder = folder,
            uidNext = m["UIDNEXT"]?.toLongOrNull() ?: 0L,
            uidValidity = m["UIDVALIDITY"]?.toLongOrNull() ?: 0L,
            unseen = m["UNSEEN"]?.toIntOrNull() ?: 0,
            total = m["MESSAGES"]?.toIntOrNull() ?: 0,
        )
    }

    /** Store \Flagged on the server, then mirror it locally; throws when the server rejects it. */
    suspend fun setFlagged(folder: String, uid: String, flagged: Boolean) {
        if (!client().storeFlagged(folder, uid, flagged)) error("Server rejected the \\Flagged change")
        db.messageDao().updateFlagged(folder, uid, flagged)
    }

    /** Store \Seen on the server, then update the cached row and the folder's unseen count if it changed. */
    suspend fun setSeen(folder: String, uid: String, seen: Boolean) {
        if (!client().storeSeen(folder, uid, seen)) error("Server rejected the \\Seen change")
        val dao = db.messageDao()
        val row = dao.get(folder, uid)
        // When the cached row already has this state, or no row is found, the unseen count is left
        // alone. This avoids adjusting the count twice.
        if ((row?.seen ?: seen) == seen) return
        dao.updateSeen(folder, uid, seen)
        db.folderDao().adjustUnseen(folder, if (seen) -1 else 1)
    }

    /**
     * Update the cached \Seen state first, then store it on the server; if the server does not
     * accept it, roll the local change back and throw.
     */
    suspend fun setSeenOptimistic(folder: String, uid: String, seen: Boolean) {
        val dao = db.messageDao()
        val row = dao.get(folder, uid)
        // A missing row or an unchanged state means there is nothing to roll back later.
        val changedLocally = row != null && row.seen != seen
        if (changedLocally) {
            dao.updateSeen(folder, uid, seen)
            db.folderDao().adjustUnseen(folder, if (seen) -1 else 1)
        }
        // A thrown store is treated as a rejection, so the rollback below still runs.
        val ok = try {
            client().storeSeen(folder, uid, seen)
        } catch (e: Exception) {
            false
        }
        if (ok) return
        if (changedLocally) {
            // The rollback restores the opposite state and reverses the unseen adjustment made
            // above.
            dao.updateSeen(folder, uid, !seen)
            db.folderDao().adjustUnseen(folder, if (seen) 1 else -1)
        }
        error("Server rejected the \\Seen change")
    }

    /**
     * Fetch the raw RFC822 bytes for one message — body cache first (seen/date from Room), else a
     * server FETCH that writes through to the cache.
     */
    suspend fun fetchMessage(folder: String, uid: String): RawMessageData {
        bodyCache?.get(folder, uid)?.let { cachedBytes ->
            val msg = db.messageDao().getMessage(folder, uid)
            return RawMessageData(cachedBytes, msg?.seen ?: false, msg?.dateEpochMs ?: 0L, cachedBytes.size)
        }
        val fromServer = client().fetchRawMessage(folder, uid)
        // The server bytes are written through so the next open reads from disk.
        bodyCache?.put(folder, uid, fromServer.bytes)
        return fromServer
    }

    suspend fun loadReader(folder: String, uid: String, lane: Lane = Lane.FG): ReaderPayload {
        // An already parsed payload is returned as is, with no disk read or parse.
        peekReader(folder, uid)?.let { return it }
        // Seen/internal date come from Room when the body is cached, else from the server fetch.
        val row = db.messageDao().getMessage(folder, uid)
        var rawBytes = bodyCache?.get(folder, uid)
        var seen = row?.seen ?: false
        var internalDateMs = row?.dateEpochMs ?: 0L
        var rawSize = rawBytes?.size ?: 0
        if (rawBytes == null) {
            // Body cache miss — fetch on the requested lane and write through.
            val fetched = client(lane).fetchRawMessage(folder, uid)
            rawBytes = fetched.bytes
            seen = fetched.seen
            internalDateMs = fetched.internalDateMs
            rawSize = fetched.size
            bodyCache?.put(folder, uid, rawBytes)
        }
        val parsed = MimeParser.parseMessage(rawBytes, seen, internalDateMs, rawSize)
        val body = safePrepareBody(parsed)
        return ReaderPayload(parsed, body, rawBytes.size).also { putReader(folder, uid, it) }
    }

    /**
     * Eviction walks the access-ordered map from its least recently used end. The key just written
     * is skipped, so one payload larger than 24 MiB (25,165,824 bytes) stays alone in the cache
     * until the next put. The loop also ends when the iterator runs out.
     */
    private fun putReader(folder: String, uid: String, payload: ReaderPayload) = synchronized(readerCache) {
        val prev = readerCache.put(readerKey(folder, uid), payload)
        if (prev != null) readerCacheBytes -= prev.bytes.toLong()
        readerCacheBytes += payload.bytes.toLong()
        // Evict down to both the entry AND byte ceilings (excluding the key just written).
        val it = readerCache.iterator()
        while ((readerCache.size > READER_CACHE_MAX_ENTRIES || readerCacheBytes > READER_CACHE_MAX_BYTES) && it.hasNext()) {
            val e = it.next()
            if (e.key == readerKey(folder, uid)) continue
            readerCacheBytes -= e.value.bytes.toLong()
            it.remove()
        }
        Unit
    }

    private fun dropReader(folder: String, uid: String) = synchronized(readerCache) {
        readerCache.remove(readerKey(folder, uid))?.let { readerCacheBytes -= it.bytes.toLong() }
    }

    /**
     * A NUL separator keeps distinct folder/uid pairs from building the same key. Folder "a/b"
     * with uid "1" and folder "a" with uid "b/1" differ only because the joiner cannot appear in a
     * folder name or uid.
     */
    private fun readerKey(folder: String, uid: String) = "$folder\u0000$uid"

    /**
     * Warm the body cache before the user opens anything. Candidates are the newest unread and newest
     * messages of the folder; those within [maxBytes] and not yet cached are fetched in small batches on
     * the background lane. The top [parseTop] of the candidate window that are cached but not yet
     * parsed then run through the reader pipeline on the background lane; failures there are ignored.
     */
    suspend fun prefetchBodies(folder: String, limit: Int, parseTop: Int = 0, maxBytes: Int = 1_500_000) {
        val cache = bodyCache ?: return
        // Header-only candidate list (uid+size): unread first, then the newest of the window.
        val dao = db.messageDao()
        val byUid = LinkedHashMap<String, Int>()
        // The unread window is half the limit and at least 1, for example 5 for a limit of 10. The
        // LinkedHashMap keeps first-insertion order, so unread uids stay ahead of the newest list
        // even when both lists contain the same uid.
        for (h in dao.newestUnreadUidSizes(folder, (limit / 2).coerceAtLeast(1))) byUid[h.uid] = h.size
        for (h in dao.newestUidSizes(folder, limit)) byUid[h.uid] = h.size

        val newest = byUid.keys.take(limit)
        val candidates = newest.filter { uid ->
            val sz = byUid[uid] ?: 0
            // A size of 0 is excluded along with anything over maxBytes, so rows without a known
            // size are never prefetched.
            sz in 1..maxBytes && !cache.contains(folder, uid)   // only small-enough, not-already-cached
        }
        // Fetch in small chunks on the background lane; a failed chunk ends the fetch phase.
        for (chunk in candidates.chunked(3)) {
            val fetchedBatch = try {
                bgClient().fetchRawMessages(folder, chunk)
            } catch (e: Exception) {
                android.util.Log.w("PREFETCH", "prefetchBodies($folder) failed: ${e.javaClass.simpleName}: ${e.message}")
                break
            }
            for ((uid, bytes) in fetchedBatch) cache.put(folder, uid, bytes)
            // Yielding after each chunk of three lets other coroutines run between server
            // round-trips.
            yield()
        }
        cache.trim()

        if (parseTop > 0) {
            // This walks the whole candidate window, not just the bodies fetched above, so earlier
            // cached bodies are parsed too.
            for (uid in newest.take(parseTop)) {
                if (peekReader(folder, uid) != null) continue           // already warm
                if (!cache.contains(folder, uid)) continue              // not cached → nothing to parse
                // Parsing runs on the background lane, and a failure only leaves that message
                // unparsed.
                runCatching { loadReader(folder, uid, lane = Lane.BG) }
            }
        }
    }

    /** Prefetch bodies of the newest messages with the default parse and size settings. */
    suspend fun prefetchMessageBodies(folder: String, limit: Int = 10) {
        prefetchBodies(folder, limit)
    }

    /**
     * Local search over the cached rows of [folders]: a SQL prefilter on the first positive text
     * value (or the folder's rows), then the full matcher, newest first.
     */
    suspend fun localSearch(query: SearchQuery, folders: List<String>): List<SearchHit> {
        if (query.isEmpty || folders.isEmpty()) return emptyList()
        val dao = db.messageDao()
        val text = firstPositiveTextValue(query)
        val rows = if (text != null) {
            // With one folder the SQL filter is narrowed to it. Otherwise null is passed to the
            // DAO. The text is LIKE-escaped so % and _ in the query match literally.
            dao.searchLocal(if (folders.size == 1) folders[0] else null, escapeLike(text))
        } else if (folders.size == 1) {
            dao.byFolderOnce(folders[0])
        } else {
            dao.allMessages()
        }
        return rows.asSequence()
            .filter { row -> row.folder in folders && LocalMessageMatcher.matches(query, row.toMessageFields()) }
            .sortedByDescending { it.dateEpochMs }
            .map { it.toSearchHit() }
            .toList()
    }

    /**
     * Server search via IMAP UID SEARCH, folder by folder. A folder whose search fails is logged and
     * skipped; hits are de-duplicated per folder/uid and returned newest first.
     */
    suspend fun serverSearch(query: SearchQuery, folders: List<String>, limit: Int = 50): List<SearchHit> {
        if (query.isEmpty || folders.isEmpty()) return emptyList()
        // A query that yields no IMAP keys searches ALL, and the per-folder limit bounds the
        // result.
        val keys = ImapSearchTranslator.buildKeys(query) ?: "ALL"
        val needsAttachmentFilter = ImapSearchTranslator.hasAttachmentFilter(query)
        val out = mutableListOf<SearchHit>()
        val seen = HashSet<String>()
        for (folder in folders) {
            val hits = try {
                client().searchFolder(folder, keys, needsAttachmentFilter, limit)
            } catch (e: Exception) {
                Log.d("SRCH", "server search failed in $folder: ${e.javaClass.simpleName}: ${e.message}")
                continue
            }
            for (fm in hits) {
                // The folder/uid key keeps a uid from being listed twice within one folder, while
                // the same uid in different folders still gives separate hits.
                if (seen.add("$folder/${fm.uid}")) out.add(SearchHit(folder, fm.uid, fm.fromName, fm.fromEmail, fm.subject, fm.snippet, fm.dateEpochMs, fm.seen, false))
            }
        }
        // The limit applies twice: once per folder inside searchFolder, and again to the merged,
        // date-sorted list.
        return out.sortedByDescending { it.dateEpochMs }.take(limit)
    }

    companion object {
        val PAGE_SIZE = 50
        // In-memory reader LRU ceiling (entries AND bytes), enforced in putReader().
        private const val READER_CACHE_MAX_ENTRIES = 40
        /**
         * 24 MiB, measured by the raw RFC822 size stored in each payload.
         */
        private const val READER_CACHE_MAX_BYTES = 24L * 1024 * 1024
    }
}
