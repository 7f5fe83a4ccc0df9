/*
 * Holds the state for a mail screen: the folder and label lists, the thread list, a message
 * reader, search, swipe and bulk actions, and snooze, each exposed as a StateFlow over a local
 * database and a MailRepository. Most user actions change local state first and then call the
 * server on an IO coroutine. These local changes are hidden keys, copies of the reader state, or
 * database rows. For swipes, bulk moves and the star and label toggles, a server call that throws
 * undoes the local change. Swipe and bulk undo rely on AppliedSwipe records held in pendingUndo
 * and bulkApplied, and each joins the job that is still running before it reverts anything.
 * Selecting a folder re-queries the threads flow and starts a refresh. Search runs a debounced
 * local pass and then a server pass.
 */
package com.ixvevio.classic.ui.screens

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvevio.classic.auth.AccountStore
import com.ixvevio.classic.auth.IdentityStore
import com.ixvevio.classic.contacts.ContactsRepository
import com.ixvevio.classic.data.FolderEntity
import com.ixvevio.classic.data.LastFolderRegistry
import com.ixvevio.classic.data.MailDatabase
import com.ixvevio.classic.data.MailRepository
import com.ixvevio.classic.data.MessageEntity
import com.ixvevio.classic.data.SnoozeEntity
import com.ixvevio.classic.mail.AliasClient
import com.ixvevio.classic.mail.FolderType
import com.ixvevio.classic.mail.ImapClient
import com.ixvevio.classic.mail.LabelJson
import com.ixvevio.classic.mail.MimeParser
import com.ixvevio.classic.mail.ThreadRow
import com.ixvevio.classic.mail.buildContacts
import com.ixvevio.classic.outbox.OutboxItem
import com.ixvevio.classic.search.SearchHistory
import com.ixvevio.classic.search.SearchHit
import com.ixvevio.classic.search.SearchQuery
import com.ixvevio.classic.search.SearchQueryParser
import com.ixvevio.classic.search.canMatchLocally
import com.ixvevio.classic.search.groupHitsByThread
import com.ixvevio.classic.search.threadSubjectKey
import com.ixvevio.classic.snooze.isSnoozedFolderName
import com.ixvevio.classic.swipe.SwipeAction
import com.ixvevio.classic.swipe.SwipeEffect
import com.ixvevio.classic.swipe.SwipeHidden
import com.ixvevio.classic.swipe.SwipePlanner
import com.ixvevio.classic.swipe.SwipeServerOp
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Mailbox list, reader, search, swipe and snooze state over [MailRepository].
 */
class MailboxViewModel(
    private val auth: AccountStore,
    internal val db: MailDatabase,
    private val searchHistory: SearchHistory,
    private val identities: IdentityStore? = null,
    private val lastFolders: LastFolderRegistry? = null,
    internal val repo: MailRepository = MailRepository(db, auth),
    internal val isMetered: () -> Boolean = { false },
    private val contactsRepo: ContactsRepository? = null,
) : ViewModel() {

    // The latest bulk job. Each performBulk joins the previous one before it starts, so bulk
    // operations run one after another. undoBulk and undoSnooze capture this job and join it
    // before they revert.
    private var bulkJob: Job? = null
    internal var folderValidated = false
    // Zero means the aliases were never synced, so the first syncServerAliases call always passes
    // the throttle.
    private var lastAliasSyncMs: Long = 0L
    // Zero means the folder list has not been synced since startup or since onResumeSync cleared
    // it. warmInBackground then resyncs the list even when it is not forced.
    internal var lastFolderListMs: Long = 0L
    // The nanoTime of the last folder tap, or zero when no tap is waiting for its first rows. It
    // is written by the tap and cleared by logFirstRows.
    @Volatile
    var lastFolderTapNs: Long = 0L
        private set
    // The start of the 60-second label refresh cooldown. Zero, as set by onResumeSync, lets the
    // next call through.
    private var lastLabelMs: Long = 0L
    // The last open request, replayed by retryReader. It is set before the drafts check, so
    // retrying a draft opens it as a draft again.
    private var lastOpenAttempt: OpenAttempt? = null
    // Zero until markPaused runs. While it is zero, onResumeSync does nothing.
    private var lastPauseMs: Long = 0L
    // Cancelled at the start of every openMessage, so a slow earlier load cannot publish over a
    // later message.
    private var openJob: Job? = null
    // The job of the latest performSwipe. undoSwipe joins it so the undo sees the final
    // destination uid, or the failure.
    internal var pendingServerJob: Job? = null
    // Set right after the local apply. It gains destUid when the server reports one, and it is
    // cleared on failure, undo or dismiss.
    @Volatile internal var pendingUndo: AppliedSwipe? = null // newest in-flight swipe
    private var searchJob: Job? = null
    // The Snoozed folder used by the latest snooze. undoSnooze receives it.
    private var snoozeDest: String? = null
    // Each warmInBackground call cancels the previous warm-up, so only the newest one keeps
    // running.
    private var warmJob: Job? = null

    // The value is an empty list until the database emits. performBulk, resolveSearchFolders,
    // isDraftsFolder and loadContacts read folders.value, so they see no folders before then.
    // WhileSubscribed(5000) keeps the query alive for 5 seconds after the last collector leaves.
    val folders: StateFlow<List<FolderEntity>> =
        db.folderDao().all()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val labels =
        db.labelDao().all()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Starts on the folder remembered for the active account, if any.
    private val _selectedFolder = MutableStateFlow(initialFolder())
    val selectedFolder: StateFlow<String> = _selectedFolder.asStateFlow()

    internal val _refreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _refreshing.asStateFlow()
    // Starts true, so loadMore returns early until something sets this flag to false.
    internal val _syncing = MutableStateFlow(true)
    val syncing: StateFlow<Boolean> = _syncing.asStateFlow()
    internal val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore.asStateFlow()

    // Threads whose expand/collapse pill is currently open.
    private val _expanded = MutableStateFlow<Set<String>>(emptySet())
    val expanded: StateFlow<Set<String>> = _expanded.asStateFlow()

    // Cleared by every refresh(). loadMore sets it once the mirrored count plus one page reaches
    // the server total.
    internal val _endReached = MutableStateFlow(false)
    // Null means the reader is closed. Background writers check that the state is still Ready for
    // the same folder and uid before they change it, so a late result for another message is
    // dropped.
    private val _reader = MutableStateFlow<ReaderState?>(null)
    internal val reader: StateFlow<ReaderState?> = _reader.asStateFlow()

    // ── Drafts → compose prefill ─────────────────────────────────────────────
    internal val _draftToCompose = MutableStateFlow<DraftToCompose?>(null)
    val draftToCompose: StateFlow<DraftToCompose?> = _draftToCompose.asStateFlow()

    // ── Search: local results first, server results fill the gaps. In-folder
    // scope by default; "all folders" widens both local and server. ──
    private val _searchActive = MutableStateFlow(false)
    val searchActive: StateFlow<Boolean> = _searchActive.asStateFlow()
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()
    private val _searchAllFolders = MutableStateFlow(false)
    val searchAllFolders: StateFlow<Boolean> = _searchAllFolders.asStateFlow()
    private val _localHits = MutableStateFlow<List<SearchHit>>(emptyList())
    val localHits: StateFlow<List<SearchHit>> = _localHits.asStateFlow()
    private val _serverHits = MutableStateFlow<List<SearchHit>>(emptyList())
    val serverHits: StateFlow<List<SearchHit>> = _serverHits.asStateFlow()
    // True from the moment a query is issued until local + server results are merged.
    private val _searching = MutableStateFlow(false)
    val searching: StateFlow<Boolean> = _searching.asStateFlow()

    // Recent queries shown as chips under the search box.
    private val _recentSearches = MutableStateFlow(searchHistory.recent())
    val recentSearches: StateFlow<List<String>> = _recentSearches.asStateFlow()

    // A "label:<id>" selection resolves to that label's name, or to "Label" when the id is
    // unknown. A folder selection resolves to the cached folder name, or to the raw selection
    // string. For example, "label:7" shows the name of the label whose id is 7.
    val currentFolderLabel: StateFlow<String> =
        combine(folders, selectedFolder, labels) { list, sel, lab ->
            if (sel.startsWith("label:")) lab.firstOrNull { "label:${it.id}" == sel }?.name ?: "Label"
            else list.firstOrNull { it.name == sel }?.name ?: sel
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "Inbox")

    // Keys of messages hidden optimistically by a swipe or bulk action.
    internal val _hiddenKeys = MutableStateFlow<Set<String>>(emptySet())

    // List filter (All/Unread/...); kept for this session only.
    internal val _listFilter = MutableStateFlow(ListFilter.ALL)
    val listFilter: StateFlow<ListFilter> = _listFilter.asStateFlow()

    // Re-queried whenever the selected folder or the list filter changes; the pipeline (hidden
    // rows, filter, snooze order) is SpecialListFlow → ThreadsFlatMapLatest → ThreadsLambda.
    @OptIn(ExperimentalCoroutinesApi::class)
    val threads: StateFlow<List<ThreadRow>> =
        selectedFolder
            .flatMapLatest { folder -> flow<Any?> { SpecialListFlow(this@MailboxViewModel)(this, folder) } }
            .map { @Suppress("UNCHECKED_CAST") (it as List<ThreadRow>) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // withTimeoutOrNull returns null after 1.2 seconds instead of throwing, so the first refresh
    // still runs when the cached folder list is empty.
    init {
        viewModelScope.launch {
            // Give the cached folder list a short chance to land before the first refresh.
            withTimeoutOrNull(1200) { folders.first { it.isNotEmpty() } }
            delay(STARTUP_SYNC_DELAY_MS)
            refresh()
        }
    }

    // Last warm-up time per folder, in currentTimeMillis; warm-up jobs on IO write it.
    internal val lastWarm = ConcurrentHashMap<String, Long>()

    // Each pair holds an address and an optional second value. Only the address is lowercased and
    // compared, both against the account's own identities and for deduplication.
    private val _contacts = MutableStateFlow<List<Pair<String, String?>>>(emptyList())
    val contacts: StateFlow<List<Pair<String, String?>>> = _contacts.asStateFlow()

    // Snoozed is a virtual folder rendered from the local snooze records.
    val inSnoozedFolder: StateFlow<Boolean> = selectedFolder
        .map { isSnoozedFolderName(it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    // Snooze confirmation toast, single slot.
    internal val _snoozeEvent = MutableStateFlow<SnoozeEvent?>(null)
    val snoozeEvent: StateFlow<SnoozeEvent?> = _snoozeEvent.asStateFlow()
    // A counter rather than a flag, so every bump is a new value that collectors receive even when
    // the same event repeats.
    internal val _snoozeArm = MutableStateFlow(0)
    val snoozeArm: StateFlow<Int> = _snoozeArm.asStateFlow()
    // Uids moved by the current snooze; undoSnooze drops their local records.
    internal val snoozeRecords = CopyOnWriteArrayList<String>()

    // A single slot. The nanoTime id makes two otherwise equal events differ, so the StateFlow
    // emits the second one too.
    internal val _bulkEvent = MutableStateFlow<BulkEvent?>(null)
    val bulkEvent: StateFlow<BulkEvent?> = _bulkEvent.asStateFlow()
    // Holds every swipe of the latest bulk once it is applied locally, then only those the server
    // confirmed, each with its destination uid. undoBulk and undoSnooze read it.
    @Volatile internal var bulkApplied: List<AppliedSwipe> = emptyList()

    internal val _swipeEvent = MutableStateFlow<SwipeEvent?>(null)
    val swipeEvent: StateFlow<SwipeEvent?> = _swipeEvent.asStateFlow()

    // Without a registry the app starts on INBOX. Otherwise the registry picks the folder for the
    // active email (an empty string when there is none) and is given no known folders.
    private fun initialFolder(): String {
        val registry = lastFolders ?: return "INBOX"
        return registry.initial(auth.activeEmail().orEmpty(), emptyList())
    }

    fun consumeDraftToCompose() { _draftToCompose.value = null }

    // Turning search off cancels the pending search and clears the query, both hit lists and the
    // searching flag. Turning it on only sets the flag.
    fun setSearchActive(active: Boolean) {
        _searchActive.value = active
        if (!active) {
            searchJob?.cancel()
            _searchQuery.value = ""
            _localHits.value = emptyList(); _serverHits.value = emptyList(); _searching.value = false
        }
    }

    // Every keystroke calls scheduleSearch, which cancels the previous debounce.
    fun setSearchQuery(q: String) { _searchQuery.value = q; scheduleSearch() }

    fun setSearchAllFolders(all: Boolean) { _searchAllFolders.value = all; scheduleSearch() }

    // Clears both hit lists at once, so stale results never sit beside a new query. It returns
    // with searching false when the trimmed query is blank or parses to nothing. The all-folders
    // scope is captured now, so a later toggle takes effect through its own call.
    private fun scheduleSearch() {
        searchJob?.cancel()
        _localHits.value = emptyList(); _serverHits.value = emptyList()
        val raw = _searchQuery.value.trim()
        if (raw.isEmpty()) { _searching.value = false; return }
        val parsed = SearchQueryParser.parse(raw)
        if (parsed.isEmpty) { _searching.value = false; return }
        val scope = _searchAllFolders.value
        // Debounce so a search isn't issued on every keystroke.
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            // A job cancelled during this delay stops here. The query is then neither recorded in
            // history nor searched.
            delay(350)
            searchHistory.record(raw)
            _recentSearches.value = searchHistory.recent()
            // Set only after the debounce, so typing alone does not show the searching state.
            _searching.value = true
            try {
                // Folders are resolved when the search runs, using the folder list at that moment.
                val folders = resolveSearchFolders(parsed, scope)
                // When the query cannot be matched locally, localHits stays empty, and every
                // server hit then counts as new.
                if (canMatchLocally(parsed)) {
                    _localHits.value = groupHitsByThread(repo.localSearch(parsed, folders))
                }
                // The server pass always runs, even when local hits exist. If it throws, the local
                // hits published above stay on screen.
                val server = repo.serverSearch(parsed, folders)
                // Dedup thread-level by folder + subject (server hits carry no thread id).
                val localKeys = _localHits.value.map { it.key }.toSet()
                val localSubjects = _localHits.value
                    .map { "${it.folder}/${threadSubjectKey(it.subject)}" }.toSet()
                val novelServer = server.filter { it.key !in localKeys }
                _serverHits.value = groupHitsByThread(novelServer)
                    .filterNot {
                        val sk = threadSubjectKey(it.subject)
                        sk.isNotEmpty() && "${it.folder}/$sk" in localSubjects
                    }
            } catch (e: Exception) {
                // A failed search leaves whatever hits were already published.
            } finally { _searching.value = false }
        }
    }

    // A folder filter matches cached names without regard to case and returns the cached spelling:
    // "inbox" yields "INBOX". A folder the cache does not know yields an empty list.
    private fun resolveSearchFolders(parsed: SearchQuery, all: Boolean): List<String> {
        // A folder filter pins the search to the matching known folders.
        val f = parsed.folder
        if (f != null) {
            return folders.value.filter { it.name.equals(f, ignoreCase = true) }.map { it.name }
        }
        // Without a filter the search covers all cached folders or only the selected one. The
        // selected one may be a "label:" string.
        return if (all) folders.value.map { it.name } else listOf(selectedFolder.value)
    }

    /** Picker tap: a tap on the current folder is a no-op. */
    fun selectFolder(name: String) {
        if (name == selectedFolder.value) return
        lastFolderTapNs = System.nanoTime()
        Log.d("PERF", "tap folder=$name cached=${threads.value.size} rows")
        _selectedFolder.value = name
        _listFilter.value = ListFilter.ALL
        _expanded.value = emptySet()
        lastFolders?.record(auth.activeEmail().orEmpty(), name)
        refresh()
    }

    fun setListFilter(f: ListFilter) { _listFilter.value = f }

    /** Collapse/expand a thread pill. */
    fun toggleThread(threadId: String) {
        // Adds the id when it is absent and removes it when present.
        _expanded.value = if (threadId in _expanded.value) _expanded.value - threadId else _expanded.value + threadId
    }

    // Logs the delay from the tap to the first rows once per tap. Clearing the stamp keeps later
    // emissions for the same folder from logging again.
    internal fun logFirstRows(folder: String, rows: List<ThreadRow>) {
        val tapNs = lastFolderTapNs
        if (tapNs != 0L && rows.isNotEmpty()) {
            lastFolderTapNs = 0L
            Log.d("PERF", "firstRows folder=$folder ms=${(System.nanoTime() - tapNs) / 1_000_000}")
        }
    }

    // The cooldown timestamp is set before the launch, so a failed label refresh still waits out
    // the full 60 seconds. force skips the check but resets the timestamp. Errors are swallowed.
    internal fun refreshLabelsSoon(force: Boolean) {
        val now = System.currentTimeMillis()
        if (!force && now - lastLabelMs < 60_000) return // 60s cooldown
        lastLabelMs = now
        viewModelScope.launch(Dispatchers.IO) {
            runCatching { repo.refreshLabelRegistry() }
        }
    }

    /** Throttled (10 min): mirrors the server's sendable addresses and display name
     *  into the identity registry. */
    internal fun syncServerAliases() {
        // Returns at once when there is no identity store.
        val idStore = identities ?: return
        val now = System.currentTimeMillis()
        if (now - lastAliasSyncMs < ALIAS_SYNC_INTERVAL_MS) return
        // Stamped before the fetch, so a failed fetch also waits the full interval before the next
        // try.
        lastAliasSyncMs = now
        viewModelScope.launch(Dispatchers.IO) {
            val creds = auth.activeCreds() ?: return@launch
            val (addrs, name) = runCatching {
                AliasClient(creds.imapHost)
                    .fetchSendableWithName(creds.email, creds.password)
            }.getOrDefault(Pair(emptyList(), null))
            // A failed or empty fetch stops here, so an empty list never reaches
            // mergeServerAddresses.
            if (addrs.isEmpty()) return@launch
            val changed = runCatching { idStore.mergeServerAddresses(addrs) }.getOrDefault(false)
            // Runs even when the server returned no name, passing null through. Failures are
            // ignored.
            runCatching { idStore.applyServerName(name) }
            Log.d("ALIAS", "server sendable=${addrs.size} merged=$changed")
        }
    }

    /**
     * Falls back to INBOX when the remembered folder is missing from the cached
     * folder list. Skipped while that list is still empty.
     */
    internal suspend fun validateSelectedFolder() {
        // Without a registry there is no remembered folder, so there is nothing to check.
        val reg = lastFolders ?: return
        val account = auth.activeEmail().orEmpty()
        val sel = _selectedFolder.value
        // INBOX is always accepted. Label selections are re-recorded without a check against the
        // folder cache.
        if (sel.equals("INBOX", ignoreCase = true)) return
        if (sel.startsWith("label:")) { reg.record(account, sel); return }
        val cached = db.folderDao().allOnce().map { it.name }
        // An empty cache cannot show that the selection is stale, so the selection is kept.
        if (cached.isEmpty()) return
        // Matches without regard to case, as resolveSearchFolders does, and records the folder
        // again for the account.
        if (cached.any { it.equals(sel, ignoreCase = true) }) { reg.record(account, sel); return }
        Log.d("FOLDER", "stale last folder $sel not in cache; falling back")
        // Only the selection changes. INBOX is not recorded in the registry here, and no refresh
        // starts.
        _selectedFolder.value = "INBOX"
    }

    // The folder list is synced only when forced or when lastFolderListMs is zero. The call below
    // goes to the other warmInBackground overload, the one taking a Boolean first. lastWarm for
    // the folder is stamped only when that warm-up succeeds. A cancellation is rethrown, so the
    // coroutine ends as cancelled.
    internal fun warmInBackground(current: String, forceFolderList: Boolean = false) {
        warmJob?.cancel()
        warmJob = viewModelScope.launch(Dispatchers.IO) {
            if (forceFolderList || lastFolderListMs == 0L) {
                runCatching { repo.syncFolderList() }
                    .onSuccess { lastFolderListMs = System.currentTimeMillis() }
            }
            // Other key folders and bodies (MailboxViewModelWarmInBackground.kt).
            runCatching { warmInBackground(false, current) }
                .onSuccess { lastWarm[current] = System.currentTimeMillis() }
                .onFailure { if (it is CancellationException) throw it }
        }
    }

    // Clears endReached so paging can go on after a refresh. It then hands off to the top-level
    // refresh that takes this view model, on IO.
    fun refresh(user: Boolean = false) {
        _endReached.value = false
        // The incremental sync with its upkeep is in MailboxViewModelRefresh.kt.
        viewModelScope.launch(Dispatchers.IO) { refresh(this@MailboxViewModel, user) }
    }

    /** Bottom-of-list pagination: fetch the next older page. */
    fun loadMore() {
        // Returns early when the end is reached, during a sync, or while a page is already
        // loading. This keeps pages from overlapping.
        if (_endReached.value || _syncing.value || _isLoadingMore.value) return
        val folder = selectedFolder.value
        _isLoadingMore.value = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The offset is the number of rows already mirrored. For example, with 100
                // mirrored, a page size of 50 and a server total of 140, 150 >= 140, so the end is
                // reached. A total of 0 never marks the end.
                val mirrored = db.messageDao().count(folder)
                val pr = repo.syncFolderPage(folder, mirrored, MailRepository.PAGE_SIZE)
                if (pr.total > 0 && mirrored + MailRepository.PAGE_SIZE >= pr.total) _endReached.value = true
            } catch (e: Exception) {
                _error.value = "Load failed: ${e.message}"
            } finally {
                _isLoadingMore.value = false
            }
        }
    }

    // Finds the Sent folder by type, falling back to "Sent". The account's own addresses come from
    // the identity store, or an empty set without one. A failed suggestion call counts as no
    // suggestions.
    fun loadContacts() {
        viewModelScope.launch(Dispatchers.IO) {
            val sent = folders.value.firstOrNull { it.type == "SENT" }?.name ?: "Sent"
            val own = identities?.identities()?.map { it.email }?.toSet() ?: emptySet()
            val local = buildContacts(db.messageDao().senderContacts(), db.messageDao().sentToLists(sent), own)
            val suggested = runCatching { contactsRepo?.suggestions() ?: emptyList() }.getOrDefault(emptyList())
            // Never suggest the account's own addresses.
            val foreign = suggested.filter { contact ->
                contact.first.lowercase(Locale.ROOT) !in own.map { it.lowercase(Locale.ROOT) }
            }
            // Suggestions come first, so when both sources hold the same address (compared without
            // regard to case), distinctBy keeps the suggested entry.
            _contacts.value = (foreign + local).distinctBy { it.first.lowercase(Locale.ROOT) }
        }
    }

    // Message load + mark-seen, returned to the caller; null when the load failed.
    suspend fun loadPayload(folder: String, uid: String): MailRepository.ReaderPayload? =
        withContext(Dispatchers.IO) {
            val payload = runCatching { repo.loadReader(folder, uid) }.getOrNull()
            if (payload == null || payload.message.seen) return@withContext payload
            runCatching { repo.setSeenOptimistic(folder, uid, true) }
            payload
        }

    // A known folder type decides. Otherwise the name decides: "Drafts" in any case, or any name
    // containing "draft". For example, an uncached "[Gmail]/Drafts" counts as drafts.
    private fun isDraftsFolder(folder: String): Boolean {
        val type = folders.value.firstOrNull { it.name == folder }?.type
        if (type != null) return type == "DRAFTS"
        return folder.equals("Drafts", ignoreCase = true) || folder.contains("draft", ignoreCase = true)
    }

    // Parses the raw bytes twice: once for the header map and once for the full message. The
    // compose prefill comes from the recipients, subject, text body, attachments, reply headers
    // and sender. The x-ixvevio-draft-key header (null when absent) and the draft uid travel with
    // the prefill.
    private fun openDraft(folder: String, uid: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val data = repo.fetchMessage(folder, uid)
                val headers = MimeParser.parse(data.bytes).headers
                val message = MimeParser.parseMessage(data.bytes, data.seen, data.internalDateMs, data.size)
                val prefill = ComposePrefill(
                    message.to.mapNotNull { it.email },
                    message.cc.mapNotNull { it.email },
                    message.subject ?: "",
                    message.textBody ?: "",
                    message.attachments.map { ComposeAttachment(it.filename, it.mimeType, it.size, it.bytes) },
                    headers["in-reply-to"],
                    headers["references"],
                    message.from?.email,
                )
                _draftToCompose.value = DraftToCompose(prefill, headers["x-ixvevio-draft-key"], uid)
            } catch (e: Exception) {
                _error.value = "Could not open draft: ${e.message}"
            }
        }
    }

    // Runs on Default rather than IO, since the work is parsing the given bytes.
    fun restoreCompose(item: OutboxItem, bytes: ByteArray) {
        // The parse with the item's own from, bcc and draft is in MailboxViewModelRestoreCompose.kt.
        viewModelScope.launch(Dispatchers.Default) { restoreCompose(this@MailboxViewModel, bytes, item) }
    }

    /** Tap → reader. Opens from the in-memory reader cache when possible; otherwise
     *  shows Loading and resolves from disk or network. A failed open becomes
     *  [ReaderState.Failed]. */
    fun openMessage(folder: String, uid: String, subject: String?, sender: String, dateMs: Long) {
        // Recorded before every early return, so retryReader can replay any kind of open.
        lastOpenAttempt = OpenAttempt(folder, uid, subject, sender, dateMs) // for retry
        if (isDraftsFolder(folder)) { openDraft(folder, uid); return } // drafts → compose prefill
        val started = System.nanoTime()
        // Cancelled before the memory-cache check too, so a pending network load cannot overwrite
        // a message just shown from memory.
        openJob?.cancel()
        // A synchronous memory lookup on the caller's thread. A hit publishes with no Loading
        // state at all.
        val cached = repo.peekReader(folder, uid)
        if (cached != null) {
            publishReady(cached, folder, uid)
            val ms = (System.nanoTime() - started) / 1_000_000
            Log.d("PERF", "open folder=$folder uid=$uid source=memory ms=$ms")
            return
        }
        // Loading carries the list row's subject, sender and date, so the header can show before
        // the body arrives.
        _reader.value = ReaderState.Loading(folder, uid, subject, sender, dateMs)
        openJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                // Checked before the load only to label the source in the timing log.
                val fromDisk = repo.hasBody(folder, uid)
                val payload = repo.loadReader(folder, uid)
                publishReady(payload, folder, uid)
                val ms = (System.nanoTime() - started) / 1_000_000
                Log.d("PERF", "open folder=$folder uid=$uid source=${if (fromDisk) "disk" else "network"} ms=$ms")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _reader.value = ReaderState.Failed(e.message ?: "Could not load this message.")
            }
        }
    }

    // Shows the message as read right away, then fills in the older thread
    // messages, star and labels from the cache and marks it seen on the server.
    private fun publishReady(p: MailRepository.ReaderPayload, folder: String, uid: String) {
        // The unread state is captured before the copy below marks the message seen.
        val wasUnread = !p.message.seen
        _reader.value = ReaderState.Ready(p.message.copy(seen = true), folder, uid, emptyList(), p.body)
        viewModelScope.launch(Dispatchers.IO) {
            val entity = runCatching { repo.cachedMessage(folder, uid) }.getOrNull()
            var older: List<OlderMessage> = emptyList()
            if (entity != null) {
                // Older messages are other cached members of the same thread, dated at or before
                // this one. For example, opening the 10:00 message in a thread with messages at
                // 9:00 and 11:00 lists only the 9:00 one.
                val thread = runCatching { repo.cachedThread(folder, entity.threadId) }.getOrDefault(emptyList())
                older = thread
                    .filter { it.uid != uid && it.dateEpochMs <= entity.dateEpochMs }
                    .map { m ->
                        OlderMessage(
                            m.uid,
                            m.fromName?.takeIf { it.isNotBlank() } ?: m.fromEmail ?: "Unknown",
                            m.fromEmail ?: m.fromName ?: "unknown",
                            m.subject,
                            m.snippet?.let { ImapClient.cleanPreviewText(it) },
                            m.dateEpochMs,
                            m.seen,
                        )
                    }
            }
            // The update applies only while the reader still shows this folder and uid. The star
            // comes from the cached flag, and is false when there is no cache row. Labels come
            // from the cached CSV, or stay as they are.
            _reader.update { state ->
                if (state is ReaderState.Ready && state.uid == uid && state.folder == folder) {
                    state.copy(
                        state.message.copy(starred = entity != null && entity.flagged),
                        state.folder,
                        state.uid,
                        older,
                        labelIds = entity?.let { LabelJson.idsFromCsv(it.labelIds) } ?: state.labelIds,
                    )
                } else state
            }
            // Only an unread message is marked on the server. If that fails, the shown seen flag
            // is put back to false, for this message only.
            if (wasUnread) {
                runCatching { repo.setSeenOptimistic(folder, uid, true) }.onFailure {
                    _reader.update { state ->
                        if (state is ReaderState.Ready && state.uid == uid && state.folder == folder) {
                            state.copy(state.message.copy(seen = false))
                        } else state
                    }
                }
            }
        }
    }

    // Loads one uid at a time. Messages already in memory are skipped, and so are those without a
    // stored body when the connection is metered. Errors are ignored.
    fun prefetchNeighbours(folder: String, uids: List<String>) {
        if (uids.isEmpty()) return
        viewModelScope.launch(Dispatchers.IO) {
            for (uid in uids) {
                if (repo.peekReader(folder, uid) != null) continue
                // Skip network fetches on a metered connection.
                if (!repo.hasBody(folder, uid) && isMetered()) continue
                runCatching { repo.loadReader(folder, uid) }
            }
        }
    }

    // Every member of each thread is snoozed, so the uids outnumber the rows for multi-message
    // threads. The toast counts rows.
    fun snooze(rows: List<ThreadRow>, untilMs: Long) {
        val folder = selectedFolder.value
        val uids = rows.flatMap { row -> row.members.map { it.uid } }
        if (uids.isEmpty()) return // nothing to snooze → no toast
        if (isSnoozedFolderName(folder)) {
            // Already in the snoozed folder: only the local snooze records change.
            viewModelScope.launch(Dispatchers.IO) {
                // Inside the snoozed folder, upsert replaces the wake-up time of existing records
                // instead of moving anything.
                db.snoozeDao().upsertAll(uids.map { SnoozeEntity(folder, it, untilMs) })
                _snoozeEvent.value = SnoozeEvent(rows.size, untilMs)
            }
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            // A failure to create or find the Snoozed folder becomes null and shows the error.
            val target = try { repo.ensureSnoozedFolder() } catch (e: Exception) { null }
            if (target == null) { _error.value = "Couldn't snooze. Check your connection."; return@launch }
            // Reset for this snooze before SnoozeLambda runs, on Main, so undoSnooze works only on
            // this snooze's destination and records.
            snoozeDest = target; snoozeRecords.clear()
            // SnoozeLambda toasts after the local apply and bumps snoozeArm per moved row.
            withContext(Dispatchers.Main) { SnoozeLambda(this@MailboxViewModel, rows, target, untilMs)() }
        }
    }

    /** Un-snooze from the snoozed folder: drop the local records, then move the
     *  threads back to the account's INBOX. */
    fun unsnooze(rows: List<ThreadRow>) {
        val folder = selectedFolder.value
        val uids = rows.flatMap { row -> row.members.map { it.uid } }
        if (uids.isEmpty()) return
        viewModelScope.launch(Dispatchers.IO) {
            // The inbox is found by folder type, falling back to "INBOX".
            val inbox = folders.value.firstOrNull { it.type == "INBOX" }?.name ?: "INBOX"
            // The snooze records are removed before the rows move.
            db.snoozeDao().remove(folder, uids)
            withContext(Dispatchers.Main) {
                unsnoozeRows(rows, inbox)
            }
        }
    }

    // The bulk job and destination are captured before undoBulk runs. The toast count is the size
    // of bulkApplied at tap time. undoBulk(false) reverts the moves without a bulk toast, and the
    // undoSnooze overload then gets the captured job and destination.
    fun undoSnooze() {
        val job = bulkJob
        val dest = snoozeDest
        _snoozeEvent.value = SnoozeEvent(bulkApplied.size, 0L, undone = true)
        undoBulk(false)
        viewModelScope.launch(Dispatchers.IO) {
            // Drops the records SnoozeLambda stored and bumps snoozeArm.
            undoSnooze(job, dest)
        }
    }

    fun dismissSnoozeEvent() { _snoozeEvent.value = null }

    /** Quick-star from the list: optimistic local flag, then the server write;
     *  reverted with an error if the server didn't take it. */
    fun toggleStar(row: ThreadRow) {
        // A label view is cross-folder: write to the row's own folder.
        val folder = if (selectedFolder.value.startsWith("label:")) row.folder else selectedFolder.value
        val target = !row.starred
        viewModelScope.launch(Dispatchers.IO) {
            val dao = db.messageDao()
            // The local flag is written before the server call. A failure writes the opposite
            // value back and shows an error.
            dao.updateFlagged(folder, row.latestUid, target)
            val result = runCatching { repo.setFlagged(folder, row.latestUid, target) }
            if (result.isFailure) {
                dao.updateFlagged(folder, row.latestUid, !target)
                _error.value = "Couldn't update the star. Check your connection."
            }
        }
    }

    /** Reader-header star: optimistic, reverted if the server write fails. */
    fun toggleReaderStar() {
        // Returns when no message is Ready. The revert applies only if the reader still shows the
        // same uid.
        val ready = _reader.value as? ReaderState.Ready ?: return
        val next = !ready.message.starred
        _reader.value = ready.copy(ready.message.copy(starred = next))
        viewModelScope.launch(Dispatchers.IO) {
            val ok = runCatching { repo.setFlagged(ready.folder, ready.uid, next) }.isSuccess
            if (!ok) {
                val cur = _reader.value as? ReaderState.Ready
                if (cur != null && cur.uid == ready.uid) _reader.value = cur.copy(cur.message.copy(starred = !next))
            }
        }
    }

    /** Reader-header read/unread: the state updates once the write succeeded. */
    fun toggleReaderSeen() {
        // Not optimistic: the seen flag changes only after setSeen returns. The update checks
        // folder and uid.
        val ready = _reader.value as? ReaderState.Ready ?: return
        val target = !ready.message.seen
        viewModelScope.launch(Dispatchers.IO) {
            try {
                repo.setSeen(ready.folder, ready.uid, target)
                _reader.update { state ->
                    if (state is ReaderState.Ready && state.uid == ready.uid && state.folder == ready.folder) {
                        state.copy(state.message.copy(seen = target))
                    } else state
                }
            } catch (e: Exception) {
                // Leave the reader as it is when the write fails.
            }
        }
    }

    /** Reader-header label toggle: optimistic, reverted if the server didn't take it. */
    fun toggleReaderLabel(labelId: Int) {
        // toggleLabel reporting false counts as a failure, just like an exception. Either way the
        // label set goes back to its value before the tap, if the same uid is still shown.
        val ready = _reader.value as? ReaderState.Ready ?: return
        val next = labelId !in ready.labelIds
        val before = ready.labelIds
        _reader.value = ready.copy(labelIds = if (next) before + labelId else before - labelId)
        viewModelScope.launch(Dispatchers.IO) {
            val ok = runCatching { repo.toggleLabel(ready.folder, ready.uid, labelId, next) }.getOrDefault(false)
            if (!ok) {
                val cur = _reader.value as? ReaderState.Ready
                if (cur != null && cur.uid == ready.uid) _reader.value = cur.copy(labelIds = before)
            }
        }
    }

    // ── Swipe gestures: optimistic local apply → background server sync. The
    // message hides immediately (hidden-keys set); on failure the local patch
    // reverts. ──

    internal suspend fun applySwipeLocal(effect: SwipeEffect) {
        val dao = db.messageDao()
        // A folder change deletes the cached row from the source folder. This is what makes the
        // message leave the list.
        if (effect.changesFolder) dao.delete(effect.fromFolder, effect.uid)
        if (!effect.changesSeen) return
        // A seen-changing effect is expected to carry toSeen. The unseen count moves with it.
        val seen = effect.toSeen!!
        dao.updateSeen(effect.fromFolder, effect.uid, seen)
        // Marking a message read lowers the folder's unseen count by 1, and marking it unread
        // raises it by 1.
        db.folderDao().adjustUnseen(effect.fromFolder, if (seen) -1 else 1)
    }

    internal suspend fun revertSwipeLocal(effect: SwipeEffect, original: MessageEntity?) {
        val dao = db.messageDao()
        // The original row comes back only if it was captured before the apply. A folder change
        // with no original leaves the row deleted.
        if (effect.changesFolder && original != null) repo.upsertCachedMessage(original)
        if (!effect.changesSeen) return
        // Restores fromSeen and moves the counter the opposite way from the apply. For example, a
        // read swipe on an unread message (fromSeen false) applied -1, and the revert here applies
        // +1.
        dao.updateSeen(effect.fromFolder, effect.uid, effect.fromSeen)
        db.folderDao().adjustUnseen(effect.fromFolder, if (effect.fromSeen) -1 else 1)
    }

    // Runs the server side of a swipe; [ctx] is set when undoing an applied swipe.
    // Returns the message's uid in the destination folder when the server reports one.
    internal suspend fun applySwipeServer(effect: SwipeEffect, ctx: AppliedSwipe?): String? {
        // Called with ctx null for a forward swipe. On undo, it gets the reversed effect plus the
        // applied record.
        val isUndo = ctx != null
        Log.w(TAG_SWIPE, "applySwipeServer entry: undo=$isUndo action=${effect.action} from=${effect.fromFolder} " +
            "to=${effect.toFolder} uid=${effect.uid} destUid=${effect.destUid}")
        return when (SwipePlanner.serverOp(effect)) {
            SwipeServerOp.COPY_DELETE -> {
                // destFolder is the folder the message moves out of, and originFolder is the
                // folder it moves into. For a forward archive from INBOX, destFolder is INBOX and
                // originFolder is the Archive folder. On undo, destFolder is where the original
                // swipe sent the message.
                val originFolder = effect.toFolder ?: effect.fromFolder
                val destFolder = ctx?.effect?.toFolder ?: effect.fromFolder
                Log.w(TAG_SWIPE, "move: isUndo=$isUndo originFolder=$originFolder destFolder=$destFolder " +
                    "originUid=${effect.uid} ctxDestUid=${ctx?.destUid}")
                val resolved = resolveDestUid(effect, ctx, originFolder, destFolder)
                Log.w(TAG_SWIPE, "move: resolved destUid=$resolved (isUndo=$isUndo)")
                // A forward move with no known uid moves by the original uid. An undo cannot,
                // since the message now has an unknown uid in the folder it went to, so it throws.
                if (resolved == null) {
                    if (ctx != null) {
                        throw IllegalStateException("Cannot locate the moved message in $destFolder to undo ${effect.action}")
                    }
                    Log.w(TAG_SWIPE,
                        "${effect.action} $destFolder/${effect.uid}: no destination UID reported; moving by origin uid")
                }
                val moveUid = resolved ?: effect.uid
                val archive = repo.folderOfType(FolderType.ARCHIVE)
                // Moving into the archive keeps the source copy (no expunge).
                val expungeSource = !(archive != null && originFolder.equals(archive, ignoreCase = true))
                Log.w(TAG_SWIPE,
                    "move: calling repo.moveMessage($destFolder, $originFolder, $moveUid) expungeSource=$expungeSource")
                val result = repo.moveMessage(destFolder, originFolder, moveUid, expungeSource)
                Log.w(TAG_SWIPE, "move: repo.moveMessage($destFolder, $originFolder, $moveUid) -> ok=${result.ok} " +
                    "destUid=${result.destUid}")
                // A rejected move throws. The callers then revert the local change or report the
                // failed undo.
                if (!result.ok) throw IllegalStateException("Server rejected the move to $originFolder")
                result.destUid
            }
            SwipeServerOp.STORE_SEEN -> {
                // A seen-only swipe is a flag write with no uid to report.
                repo.setSeen(effect.fromFolder, effect.uid, effect.toSeen!!)
                null
            }
            SwipeServerOp.NONE -> null
        }
    }

    // Finds the moved message: a known destination uid first, else by Message-ID
    // in the destination folder, then in the origin folder.
    private suspend fun resolveDestUid(
        effect: SwipeEffect, ctx: AppliedSwipe?, originFolder: String, destFolder: String,
    ): String? {
        // The order is: the uid recorded on the applied swipe, then the effect's own, then a
        // Message-ID lookup. The lookup works only on undo, since only ctx carries the original
        // row.
        ctx?.destUid?.let { return it }
        effect.destUid?.let { return it }
        val messageId = ctx?.original?.messageId ?: return null
        repo.findUidByMessageId(destFolder, messageId)?.let { return it }
        // The second lookup is skipped when both folders are the same, since that folder has
        // already been searched.
        if (destFolder.equals(originFolder, ignoreCase = true)) return null
        return repo.findUidByMessageId(originFolder, messageId)
    }

    // An undone move brings the message back under a new uid: the restored row takes it, so the
    // next action on the row reaches the message.
    private suspend fun rekeyRestored(applied: AppliedSwipe, uid: String) {
        // Nothing changes without an original, for a seen-only swipe, or when the restored uid
        // equals the old one.
        val original = applied.original ?: return
        if (!applied.effect.changesFolder || uid == original.uid) return
        // So does a copy cached in the folder it had gone to (a snoozed row).
        applied.destUid?.let { db.messageDao().delete(applied.effect.toFolder!!, it) }
        // revertSwipeLocal has already put the row back under its old uid. That row is deleted and
        // written again under the new uid, so there is one row, keyed by the uid the server now
        // uses.
        db.messageDao().delete(original.folder, original.uid)
        repo.upsertCachedMessage(original.copy(uid = uid))
    }

    internal fun unhide(effect: SwipeEffect) {
        _hiddenKeys.value = SwipeHidden.unhide(_hiddenKeys.value, effect)
    }

    // Rows are hidden on the caller's thread before the IO work, so the row disappears at once.
    fun performSwipe(effect: SwipeEffect) {
        _hiddenKeys.value = SwipeHidden.hide(_hiddenKeys.value, effect)
        pendingServerJob = viewModelScope.launch(Dispatchers.IO) {
            // The cached row is read before applySwipeLocal deletes it, so a revert can restore
            // it.
            val original = if (effect.changesFolder) {
                runCatching { repo.cachedMessage(effect.fromFolder, effect.uid) }.getOrNull()
            } else null
            applySwipeLocal(effect)
            // pendingUndo is set before the server call, so Undo works while the move is still
            // running. The success toast is shown right away, and a failure replaces it later with
            // success = false.
            pendingUndo = AppliedSwipe(effect, original, null)
            _swipeEvent.value = SwipeEvent(effect, success = true)
            try {
                val destUid = applySwipeServer(effect, null)
                // The destination uid is stored only if pendingUndo still holds this effect, and
                // not a newer swipe or a cleared slot.
                pendingUndo?.let { if (it.effect == effect) pendingUndo = it.copy(destUid = destUid) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                revertSwipeLocal(effect, original)
                unhide(effect)
                if (pendingUndo?.effect == effect) pendingUndo = null
                _swipeEvent.value = SwipeEvent(effect, success = false)
            }
        }
    }

    // The reader closes before the swipe, so it never shows a message that is being moved away.
    fun readerMove(effect: SwipeEffect) {
        closeReader()
        performSwipe(effect)
    }

    /** The reader's Archive; without an Archive folder it creates one first, as the list's Archive does. */
    internal fun readerArchive(r: ReaderState) {
        // If no Archive effect can be built from the current folders and the reader is Ready, it
        // waits for the Archive folder to be created and tries again with the new list.
        readerEffect(r, folders.value, SwipeAction.ARCHIVE)?.let { return readerMove(it) }
        if (r is ReaderState.Ready) afterArchiveFolder { list -> readerEffect(r, list, SwipeAction.ARCHIVE)?.let { readerMove(it) } }
    }

    /**
     * Creates the Archive folder (as the notification's Archive does), then runs [then] on the main
     * thread with the folder list once it holds the new folder.
     */
    private fun afterArchiveFolder(then: (List<FolderEntity>) -> Unit) {
        // Returns without calling back when ensureArchiveFolder gives null. Otherwise it suspends
        // until the cached folder list holds an ARCHIVE entry.
        viewModelScope.launch(Dispatchers.IO) {
            repo.ensureArchiveFolder() ?: return@launch
            val list = folders.first { l -> l.any { it.type == "ARCHIVE" } }
            withContext(Dispatchers.Main) { then(list) }
        }
    }

    // The undone toast is shown at once. The revert waits on IO for the server job, so it acts on
    // the final outcome.
    fun undoSwipe() {
        val pending = pendingUndo
        Log.w(TAG_SWIPE, "undoSwipe entry: pending=${pending != null} effect=${pending?.effect} destUid=${pending?.destUid}")
        if (pending == null) return
        val job = pendingServerJob
        _swipeEvent.value = SwipeEvent(pending.effect, success = true, undone = true)
        viewModelScope.launch(Dispatchers.IO) {
            job?.join()
            // The server job may have recorded the destination uid meanwhile.
            val claim = pendingUndo?.takeIf { it.effect == pending.effect } ?: pending
            // Cleared before reverting, so a second Undo tap finds nothing to undo.
            pendingUndo = null
            try {
                // The order is: local revert, unhide, reverse server move, then re-key the
                // restored row to the uid the server reports.
                revertSwipeLocal(claim.effect, claim.original)
                unhide(claim.effect)
                applySwipeServer(SwipePlanner.undo(claim.effect), claim)?.let { rekeyRestored(claim, it) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _error.value = "Couldn't undo: ${e.message}"
            }
        }
    }

    // Dismissing the toast also drops the chance to undo this swipe.
    fun dismissSwipeEvent() {
        pendingUndo = null
        _swipeEvent.value = null
    }

    // onApplied runs once, after every local change is applied. onFolderMoved runs for each folder
    // move the server confirms. onMoved runs once at the end with the moved uids mapped to their
    // destination uids, only when moveFolder is set and at least one move succeeded.
    fun performBulk(
        action: SwipeAction,
        rows: List<ThreadRow>,
        moveFolder: String? = null,
        announce: Boolean = true,
        onApplied: (() -> Unit)? = null,
        onMoved: (suspend (String, Map<String, String?>) -> Unit)? = null,
        onFolderMoved: (suspend (AppliedSwipe, String?) -> Unit)? = null,
    ) {
        val current = selectedFolder.value
        val all = folders.value
        val archive = all.firstOrNull { it.type == "ARCHIVE" }?.name
        val trash = all.firstOrNull { it.type == "TRASH" }?.name
        val inbox = all.firstOrNull { it.type == "INBOX" }?.name
        // Without an Archive folder it creates one, then calls performBulk again on Main with the
        // same arguments.
        if (action == SwipeAction.ARCHIVE && archive == null) {
            // No Archive folder yet: create it, then archive.
            return afterArchiveFolder { performBulk(action, rows, moveFolder, announce, onApplied, onMoved, onFolderMoved) }
        }
        // "Archive" while in the archive moves back to the inbox.
        val archiveTarget = if (current.equals(archive, ignoreCase = true)) inbox else archive
        // One effect per thread member. Effects that change nothing are dropped, and an empty
        // result returns with no event.
        val effects = rows
            .flatMap { row ->
                row.members.mapNotNull { m ->
                    SwipePlanner.plan(m.uid, action, m.folder, m.seen, archiveTarget, trash, moveFolder)
                }
            }
            .filter { it.changesFolder || it.changesSeen }
        if (effects.isEmpty()) return
        // Only folder moves hide rows. Read and unread changes stay visible.
        var hidden = _hiddenKeys.value
        for (effect in effects) {
            if (effect.changesFolder) hidden = SwipeHidden.hide(hidden, effect)
        }
        _hiddenKeys.value = hidden
        // The previous bulk job is joined first, so two bulk operations never change the same rows
        // at the same time.
        val previous = bulkJob
        bulkJob = viewModelScope.launch(Dispatchers.IO) {
            previous?.join()
            val applied = effects.map { effect ->
                val original = if (effect.changesFolder) {
                    runCatching { repo.cachedMessage(effect.fromFolder, effect.uid) }.getOrNull()
                } else null
                applySwipeLocal(effect)
                AppliedSwipe(effect, original, null)
            }
            // The locally applied list is published before any server call. It is replaced below
            // by the confirmed swipes only.
            bulkApplied = applied
            onApplied?.invoke()
            val moved = LinkedHashMap<String, String?>()
            var failed = 0
            // Server calls run one at a time. A failure reverts and unhides only that message. The
            // event counts rows, not messages, and succeeds only with no failures. For example, 3
            // threads holding 5 messages with one failed move give count 3 and success false.
            val confirmed = applied.mapNotNull { swipe ->
                try {
                    val destUid = applySwipeServer(swipe.effect, null)
                    if (swipe.effect.changesFolder) moved[swipe.effect.uid] = destUid
                    if (swipe.effect.changesFolder) onFolderMoved?.invoke(swipe, destUid)
                    swipe.copy(destUid = destUid)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    failed++
                    revertSwipeLocal(swipe.effect, swipe.original)
                    unhide(swipe.effect)
                    null
                }
            }
            bulkApplied = confirmed
            if (announce) _bulkEvent.value = BulkEvent(action, rows.size, success = failed == 0)
            if (moveFolder != null && moved.isNotEmpty()) onMoved?.invoke(moveFolder, moved)
        }
    }

    // The action comes from the current bulk event, or NONE. The announced count is the size of
    // bulkApplied when Undo is tapped.
    fun undoBulk(announce: Boolean = true) {
        val job = bulkJob
        val applied = bulkApplied
        val action = _bulkEvent.value?.action ?: SwipeAction.NONE
        if (announce) _bulkEvent.value = BulkEvent(action, applied.size, success = true, undone = true)
        viewModelScope.launch(Dispatchers.IO) {
            job?.join()
            // Read after the join, so only swipes the server confirmed are reverted, each carrying
            // its destination uid.
            val toUndo = bulkApplied
            bulkApplied = emptyList()
            var failed = 0
            // Reverted newest first, the reverse of the order they were applied in.
            for (swipe in toUndo.asReversed()) {
                try {
                    revertSwipeLocal(swipe.effect, swipe.original)
                    unhide(swipe.effect)
                    applySwipeServer(SwipePlanner.undo(swipe.effect), swipe)?.let { rekeyRestored(swipe, it) }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    failed++
                }
            }
            // Failures are reported even when announce is false, with the number of swipes that
            // could not be undone.
            if (failed > 0) _bulkEvent.value = BulkEvent(action, failed, success = false, undone = true)
        }
    }

    fun dismissBulkEvent() { _bulkEvent.value = null }

    fun closeReader() { _reader.value = null }

    fun dismissError() { _error.value = null }

    fun markPaused() { lastPauseMs = System.currentTimeMillis() }

    public override fun onCleared() {
        // Failures while closing the connections are ignored.
        runCatching { repo.closeConnections() }
        super.onCleared()
    }

    // Clearing both timestamps makes the next folder-list warm-up and the next label refresh run
    // at once after resuming.
    fun onResumeSync() {
        if (lastPauseMs == 0L) return
        lastFolderListMs = 0L
        lastLabelMs = 0L
        refresh()
    }

    fun openSearchHit(hit: SearchHit) {
        // The sender falls back from a non-blank name, to the email, to "Unknown sender".
        val sender = hit.fromName?.takeIf { it.isNotBlank() } ?: hit.fromEmail ?: "Unknown sender"
        openMessage(hit.folder, hit.uid, hit.subject, sender, hit.dateEpochMs)
    }

    fun retryReader() {
        // Does nothing when no message was opened yet.
        val attempt = lastOpenAttempt ?: return
        openMessage(attempt.folder, attempt.uid, attempt.subject, attempt.sender, attempt.dateMs)
    }

    /**
     * A swipe applied locally: its effect, the cached message before the change
     * (for a local revert) and the destination uid once the server reported it.
     */
    data class AppliedSwipe(
        val effect: SwipeEffect,
        val original: MessageEntity?,
        val destUid: String?,
    )

    // The nanoTime id keeps repeated, otherwise equal events distinct. Undo is offered only for a
    // successful event that is not itself an undo.
    data class BulkEvent(
        val action: SwipeAction,
        val count: Int,
        val success: Boolean,
        val undone: Boolean = false,
        val id: Long = System.nanoTime(),
    ) {
        val offersUndo: Boolean get() = success && !undone
    }

    private data class OpenAttempt(
        val folder: String,
        val uid: String,
        val subject: String?,
        val sender: String,
        val dateMs: Long,
    )

    // Like BulkEvent, the id makes each snooze toast a new value.
    data class SnoozeEvent(val count: Int, val untilMs: Long, val undone: Boolean = false, val id: Long = System.nanoTime())

    // Undo is offered only for a successful swipe that has not been undone.
    data class SwipeEvent(
        val effect: SwipeEffect,
        val success: Boolean,
        val undone: Boolean = false,
    ) {
        val offersUndo: Boolean get() = success && !undone
    }
}
