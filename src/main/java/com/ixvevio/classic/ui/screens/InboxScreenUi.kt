package com.ixvevio.classic.ui.screens

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.testTag
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.OpenMessage
import com.ixvevio.classic.R
import com.ixvevio.classic.auth.AccountStore
import com.ixvevio.classic.auth.IdentityStore
import com.ixvevio.classic.data.AndroidLastFolderStore
import com.ixvevio.classic.data.LastFolderRegistry
import com.ixvevio.classic.mail.FolderType
import com.ixvevio.classic.mail.ThreadRow
import com.ixvevio.classic.outbox.OutboxEvent
import com.ixvevio.classic.swipe.SwipeAction
import com.ixvevio.classic.ui.theme.ThemeRepository
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The signed-in screen of the active account: the folder drawer, the search or selection bar, the
 * thread list with pull-to-refresh and paging, the compose button, the account sheet, and the
 * unified inbox and add-account panels sliding over the list. [openMessage] (a notification tap)
 * and a pending cross-account open from the unified inbox open in the reader.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InboxScreen(
    app: IxvevioApp,
    accountStore: AccountStore,
    themeRepository: ThemeRepository,
    openMessage: StateFlow<OpenMessage?>,
) {
    val ctx = LocalContext.current
    val accounts = accountStore.snapshot.collectAsState()
    val activeEmail = accounts.value.activeEmail
    val mailDb = app.mailDb
    val repo = app.mailRepository
    // Signed out between two frames: the root shows the sign-in screen next.
    if (activeEmail == null || mailDb == null || repo == null) return
    val cm = remember { ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
    val identityStore = remember(activeEmail) { IdentityStore(app, activeEmail) }
    // One view model per account, so a switch starts on that account's database and last folder.
    val factory = remember(activeEmail) {
        MailboxViewModelFactory(
            accountStore, mailDb, app.searchHistory, identityStore,
            LastFolderRegistry(AndroidLastFolderStore(ctx)), repo,
            // Prefetch counts as metered only while the user keeps cellular prefetch off.
            isMetered = { !app.prefs.prefetchOnCellular && cm.isActiveNetworkMetered },
            contacts = app.contactsFor(activeEmail),
        )
    }
    val vm: MailboxViewModel = viewModel(key = "mailbox_$activeEmail", factory = factory)
    val vmState = rememberUpdatedState(vm)

    // Collected while the screen shows, so the view model's folder list stays current for the
    // actions that read it synchronously.
    val folders = vm.folders.collectAsState()
    val labels = vm.labels.collectAsState()
    val selectedFolder = vm.selectedFolder.collectAsState()
    val threads = vm.threads.collectAsState()
    val isRefreshing = vm.isRefreshing.collectAsState()
    val syncing = vm.syncing.collectAsState()
    val error = vm.error.collectAsState()
    val isLoadingMore = vm.isLoadingMore.collectAsState()
    val listFilter = vm.listFilter.collectAsState()
    val inSnoozedFolder = vm.inSnoozedFolder.collectAsState()
    val folderLabel = vm.currentFolderLabel.collectAsState()
    val outboxItems = app.outbox.items.collectAsState()
    val reader = vm.reader.collectAsState().value
    val heldReader = remember { arrayOfNulls<ReaderState>(1) }
    if (reader != null) heldReader[0] = reader

    // Screen state; the reader, compose, search, contacts, settings and outbox overlays read it.
    val selection = remember(activeEmail) { mutableStateOf<Set<String>>(emptySet()) }
    val moveTargetRows = remember { mutableStateOf<List<ThreadRow>?>(null) }
    val snoozeRows = remember { mutableStateOf<List<ThreadRow>?>(null) }
    val snoozeFromReader = remember { mutableStateOf(false) }
    val showCompose = remember { mutableStateOf(false) }
    val composePrefill = remember { mutableStateOf<ComposePrefill?>(null) }
    val composeToken = remember { mutableStateOf<String?>(null) }
    val showContacts = remember { mutableStateOf(false) }
    val contactsStart = remember { mutableStateOf<String?>(null) }
    val contactsStartName = remember { mutableStateOf<String?>(null) }
    val showSettings = remember { mutableStateOf(false) }
    val showOutbox = remember { mutableStateOf(false) }
    val showAddAccount = remember { mutableStateOf(false) }
    val showAccountSheet = remember { mutableStateOf(false) }
    val showUnified = remember { mutableStateOf(false) }
    val showProgress = remember { mutableStateOf(false) }
    val online = remember { mutableStateOf(currentlyOnline(cm)) }

    // The offline strip follows the default network.
    DisposableEffect(cm) {
        val cb = OnlineNetworkCallback(online, cm)
        runCatching { cm.registerDefaultNetworkCallback(cb) }
        online.value = currentlyOnline(cm)
        OnlineDisposable(cm, cb)
    }
    // Coming back to the app resyncs the folder, the folder list and the labels.
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner, vm) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> vm.markPaused()
                Lifecycle.Event.ON_RESUME -> vm.onResumeSync()
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleDisposer(lifecycleOwner, observer)
    }
    // A background sync over a list already on screen shows the thin bar, not the pull spinner.
    LaunchedEffect(syncing.value, isRefreshing.value, threads.value.isEmpty()) {
        showProgress.value = syncing.value && !isRefreshing.value && threads.value.isNotEmpty()
    }
    // A message to open from outside (notification); its token tells repeated requests apart.
    val pendingOpen by openMessage.collectAsState()
    LaunchedEffect(pendingOpen?.token) {
        pendingOpen?.let { vm.openMessage(it.folder, it.uid, it.subject, it.sender, it.dateMs) }
    }
    // A unified-inbox row of another account opens once that account is the active one.
    val crossOpen by app.crossAccountOpen.collectAsState()
    LaunchedEffect(crossOpen, activeEmail, vm) {
        val c = crossOpen ?: return@LaunchedEffect
        if (c.account != activeEmail) return@LaunchedEffect
        app.crossAccountOpen.value = null
        vm.openMessage(c.message.folder, c.message.uid, c.message.subject, c.message.sender, c.message.dateMs)
    }

    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // Compose opens for a draft or restored message from the view model, or from the FAB or a
    // contact with the prefill and token set here; an outside request (mailto, share) opens it too.
    val contacts = vm.contacts.collectAsState()
    val draftToCompose by vm.draftToCompose.collectAsState()
    val draftNotice = remember { mutableStateOf(false) }
    val composeArgs = draftToCompose?.let { ComposeArgs(it.prefill, it.draftKey, it.uid, it.token) }
        ?: if (showCompose.value) ComposeArgs(composePrefill.value ?: ComposePrefill(), null, null, composeToken.value) else null
    val incoming by app.incomingCompose.collectAsState()
    LaunchedEffect(incoming) {
        incoming?.let {
            app.incomingCompose.value = null
            composePrefill.value = it.prefill
            composeToken.value = it.token.toString()
            showCompose.value = true
        }
    }
    LaunchedEffect(composeArgs != null) { if (composeArgs != null) vm.loadContacts() }
    LaunchedEffect(draftNotice.value) {
        if (draftNotice.value) {
            snackbarHostState.showSnackbar(ctx.getString(R.string.compose_draft_saved))
            draftNotice.value = false
        }
    }
    // A queued message can be taken back while its undo delay runs, and only then: Undo reopens it
    // in compose.
    LaunchedEffect(app.outbox) {
        app.outbox.events.collect { event ->
            if (event is OutboxEvent.Queued) launch {
                val result = withTimeoutOrNull(event.delayMs) {
                    snackbarHostState.showSnackbar(
                        ctx.getString(R.string.compose_sent), ctx.getString(R.string.swipe_undo), duration = SnackbarDuration.Indefinite,
                    )
                }
                if (result == SnackbarResult.ActionPerformed) {
                    app.outbox.cancel(event.id)?.let { vm.restoreCompose(it.first, it.second) }
                }
            }
        }
    }
    // Undo snackbars for swipes, bulk actions and snoozes (a newer swipe or bulk event replaces the
    // one shown); the snooze and move pickers.
    val shownSwipeEvent = remember { mutableStateOf<MailboxViewModel.SwipeEvent?>(null) }
    val lastBulkId = remember { mutableStateOf(0L) }
    val lastSnoozeId = remember { mutableStateOf(0L) }
    LaunchedEffect(vm) { vm.swipeEvent.collectLatest(SwipeEventCollector(shownSwipeEvent, snackbarHostState, ctx, vm)::emit) }
    LaunchedEffect(vm) { vm.bulkEvent.collectLatest(BulkEventCollector(ctx, snackbarHostState, vm, lastBulkId)::emit) }
    LaunchedEffect(vm) { vm.snoozeEvent.collect(SnoozeEventCollector(app, snackbarHostState, vm, lastSnoozeId)) }
    LaunchedEffect(vm) { vm.snoozeArm.collect(SnoozeCountCollector(app)) }
    snoozeRows.value?.let { rows ->
        SnoozeDialog(onPick = { vm.snooze(rows, it); snoozeRows.value = null; selection.value = emptySet() }, onDismiss = { snoozeRows.value = null })
    }
    moveTargetRows.value?.let { rows ->
        androidx.compose.material3.AlertDialog(
            onDismissRequest = { moveTargetRows.value = null },
            title = { androidx.compose.material3.Text(ctx.getString(R.string.swipe_move_to)) },
            text = { MoveToFolderSheet(folders, selectedFolder, vm, rows, moveTargetRows, selection)() },
            confirmButton = {},
            dismissButton = { MoveTargetRowsSheet(moveTargetRows)() },
        )
    }
    val listState = rememberLazyListState()
    val haptics = LocalHapticFeedback.current
    val accountLabel = accounts.value.accounts.firstOrNull { it.email == activeEmail }
        ?.displayName?.takeIf { it.isNotBlank() } ?: activeEmail
    val currentType = folders.value.firstOrNull { it.name == selectedFolder.value }?.folderType
        ?: if (selectedFolder.value.equals("INBOX", ignoreCase = true)) FolderType.INBOX else FolderType.OTHER
    // A row opens at the given message, in the folder that message sits in.
    val openRow: (ThreadRow, String) -> Unit = { row, uid ->
        val folder = row.members.firstOrNull { it.uid == uid }?.folder ?: row.folder
        vm.openMessage(folder, uid, row.subject, row.sender, row.dateMs)
    }
    // Swipes reach the view model through each row's own callback (SwipeActionCallback).
    val vmPerformSwipe: (SwipeAction) -> Unit = {}

    Box(modifier = Modifier.fillMaxSize()) {
        ModalNavigationDrawer(
            drawerState = drawerState,
            drawerContent = {
                ModalDrawerSheet(modifier = Modifier.testTag("drawer")) {
                    InboxDrawerSheetLambda(
                        activeEmail, vm, scope, drawerState, { showUnified.value = it },
                        folders, labels, selectedFolder, outboxItems, accounts, showUnified,
                        showOutbox, showSettings, themeRepository, contactsStart, contactsStartName, showContacts,
                    )(this)
                }
            },
        ) {
            Scaffold(
                topBar = {
                    InboxSelectionContent(
                        accountLabel, activeEmail, scope, drawerState, vm, threads, inSnoozedFolder,
                        selection, folderLabel, showAccountSheet, moveTargetRows, snoozeFromReader, snoozeRows,
                    )
                },
                floatingActionButton = {
                    InboxComposeSection(composePrefill, composeToken, showCompose, selection, listState)
                },
                snackbarHost = { SnackbarHost(snackbarHostState) },
            ) { padding ->
                ThreadListContent(
                    vm, online, scope, showProgress, error, threads, listFilter, isRefreshing,
                    snackbarHostState, currentType, listState, app.prefs.compactList, openRow, haptics,
                    vmState, vmPerformSwipe, folders, selectedFolder, app.swipeSettings, isLoadingMore,
                    syncing, folderLabel, inSnoozedFolder, selection, moveTargetRows,
                )(padding)
            }
        }
        // The unified inbox lies under search and the reader, so a row it opens shows on top.
        SlideOverlay(visible = showUnified.value) {
            UnifiedRowOpener(app, activeEmail, { showUnified.value = it }, vm, accountStore, accounts)()
        }
        // The search overlay that the search bar opens.
        SlideOverlay(visible = vm.searchActive.collectAsState().value) {
            InboxSearchLambda(
                vm, vm.searchQuery.collectAsState(), vm.searchAllFolders.collectAsState(), folderLabel,
                vm.localHits.collectAsState(), vm.serverHits.collectAsState(), vm.searching.collectAsState(),
                vm.recentSearches.collectAsState(), vm.contacts.collectAsState(),
            )()
        }
        // The open message slides in over the list; the last one is held while it slides out.
        SlideOverlay(visible = reader != null) {
            InboxScreenActions(
                heldReader[0], themeRepository, vm, identityStore, composeToken, showCompose, folders, threads, labels,
                composePrefill, snoozeFromReader, snoozeRows, contactsStart, contactsStartName, showContacts,
            )()
        }
        SlideOverlay(visible = composeArgs != null) {
            ComposeArgsLambda(
                composeArgs, accountStore, identityStore, mailDb, showCompose, vm, folders, contacts, composePrefill, draftNotice,
            )()
        }
        SlideOverlay(visible = showOutbox.value) {
            OutboxCancelHandler(app, activeEmail, vm, showOutbox)()
        }
        SlideOverlay(visible = showContacts.value) {
            InboxContactsLambda(
                activeEmail, composeToken, vm.reader.collectAsState(), vm, showCompose, app, showContacts,
                contactsStart, composePrefill, contactsStartName,
            )()
        }
        SlideOverlay(visible = showAddAccount.value) {
            InboxLoginLambda(accountStore, app, themeRepository, showAddAccount)()
        }
        SlideOverlay(visible = showSettings.value) {
            IdentitySettingsContent(identityStore, activeEmail, app, accountStore, accounts, folders, showSettings)()
        }
    }
    if (showAccountSheet.value) {
        ModalBottomSheet(onDismissRequest = { showAccountSheet.value = false }) {
            InboxScreenAccountSheetContent(accounts, activeEmail, app, accountStore, showAccountSheet, showAddAccount, showSettings)(this)
        }
    }
}
