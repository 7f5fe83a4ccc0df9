/*
 * Provides the building blocks of the mailbox screen: the drawer, the search and selection bars,
 * filter chips, status, error, empty and skeleton states, thread rows with their swipe wrapper,
 * the paging trigger and a sliding overlay. Data arrives mostly as State holders and callbacks.
 * ThreadListBody watches the list layout and calls vm.loadMore. SwipeableThreadRow reads
 * SwipeSettings as a swipe lands and routes the action either to onMoveTo or to onAction and then
 * onSwipeToBulk. The typealiases give the one cached FolderEntity row several names for different
 * call sites. Several composables pass their inner row to helpers that they invoke with the
 * current composer.
 */
package com.ixvevio.classic.ui.screens

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Archive
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Inbox
import androidx.compose.material.icons.automirrored.filled.Label
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Drafts
import androidx.compose.material.icons.filled.Report
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarOutline
import androidx.compose.material3.Badge
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ixvevio.classic.auth.AccountStore
import com.ixvevio.classic.data.FolderEntity
import com.ixvevio.classic.data.LabelEntity
import com.ixvevio.classic.mail.FolderType
import com.ixvevio.classic.mail.ThreadRow
import com.ixvevio.classic.swipe.SwipeAction
import com.ixvevio.classic.swipe.SwipeSettings
import com.ixvevio.classic.ui.theme.ThemeRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/** A folder of the drawer with its unread count: the cached folder row. */
typealias FolderCount = FolderEntity

/** A label of the drawer with its unread count: the cached label row. */
typealias LabelCount = LabelEntity

/** A folder as the list rows see it (swipe and move targets). */
typealias Folder = FolderEntity

/** A folder as the list column and settings see it. */
typealias MailFolder = FolderEntity

/** The accounts shown in the drawer and the account sheet, with the active one. */
typealias AccountList = AccountStore.Snapshot

/** Paddings shared by the list's strips and rows. */
object Spacing {
    /**
     * These three steps are the only spacings that the strips and rows here take from this object;
     * other sizes, such as 12.dp and 24.dp, are written inline.
     */
    val xs = 4.dp
    val sm = 8.dp
    val md = 16.dp
}

/** True when the active network offers internet access. */
fun currentlyOnline(cm: ConnectivityManager): Boolean {
    // Either elvis returns false early: when there is no active network, or when it has no
    // capabilities object.
    val caps = cm.getNetworkCapabilities(cm.activeNetwork ?: return false) ?: return false
    // Only the internet capability is checked, so a network that declares it counts as online.
    return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

/** Pull-to-refresh: a user refresh when online, otherwise a snackbar saying so. */
internal fun refreshOrNotify(
    scope: CoroutineScope,
    vm: MailboxViewModel,
    online: State<Boolean>,
    snackbar: SnackbarHostState,
) {
    // online is read when the gesture fires, so the choice follows the latest connectivity value
    // rather than the one at composition.
    if (online.value) {
        vm.refresh(user = true)
    } else {
        // showSnackbar suspends until the snackbar is gone, so it runs in a launched coroutine. No
        // refresh is attempted while offline.
        scope.launch { snackbar.showSnackbar("You're offline. Showing saved mail.") }
    }
}

/** Icons of the selection bar. */
object CustomIcons {
    /**
     * Each getter returns the Material icon on every access; nothing is cached here.
     */
    val CloseIcon: ImageVector get() = Icons.Filled.Close
    val ArchiveIcon: ImageVector get() = Icons.Filled.Archive
    val Delete: ImageVector get() = Icons.Filled.Delete
    val OverflowIcon: ImageVector get() = Icons.Filled.MoreVert
    val StarOutlineIcon: ImageVector get() = Icons.Filled.StarOutline
    val FolderIcon: ImageVector get() = Icons.Filled.Folder
    val DoneAllIcon: ImageVector get() = Icons.Filled.DoneAll
}

/** A circle of [colorArgb] with the sender's [initials] in white. */
@Composable
fun SenderAvatar(modifier: Modifier, colorArgb: Long, initials: String) {
    // clip comes before background, so the colour fills only the circle and not the square bounds.
    Box(
        modifier = modifier.clip(CircleShape).background(Color(colorArgb)),
        contentAlignment = Alignment.Center,
    ) {
        // Initials are held to one line so that a long string can't grow the circle's content
        // vertically.
        Text(initials, color = Color.White, style = MaterialTheme.typography.titleSmall, maxLines = 1)
    }
}

/** [SenderAvatar] for decompiled callers that pass the composer themselves. */
@JvmName("SenderAvatarWithComposer")
internal fun SenderAvatar(modifier: Modifier, colorArgb: Long, initials: String, composer: Composer, changed: Int) {
    // The composable version is wrapped in a lambda, which is called through its function type
    // with the caller's composer.
    val content: @Composable () -> Unit = { SenderAvatar(modifier, colorArgb, initials) }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 1)
}

/** The app's spinner. */
@Composable
fun ClassicLoadingIndicator(modifier: Modifier = Modifier) {
    // The size and stroke width are set here, after the caller's modifier, so every use gets the
    // same 32.dp spinner unless the caller's modifier constrains it first.
    CircularProgressIndicator(modifier = modifier.size(32.dp), strokeWidth = 3.dp)
}

/** A top bar with a title, a leading icon and trailing actions. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomTopAppBar(
    modifier: Modifier = Modifier,
    titleContent: @Composable () -> Unit,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable () -> Unit = {},
) {
    // TopAppBar's actions slot is a RowScope lambda, so the caller's plain composable is wrapped
    // to fit it.
    TopAppBar(
        title = titleContent,
        modifier = modifier,
        navigationIcon = navigationIcon,
        actions = { actions() },
    )
}

/** A one-line strip above the list, with an optional action button. */
@Composable
fun StatusBanner(text: String, actionLabel: String?, onAction: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.secondaryContainer)
            .padding(horizontal = Spacing.md, vertical = Spacing.xs)
            .testTag("status_banner"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text,
            color = MaterialTheme.colorScheme.onSecondaryContainer,
            style = MaterialTheme.typography.labelMedium,
            modifier = Modifier.weight(1f),
        )
        // With a null label no button is drawn, and onAction is never called.
        if (actionLabel != null) {
            TextButton(onClick = onAction) {
                with(StatusBannerActionContent(actionLabel)) { invoke() }
            }
        }
    }
}

/** The All / Unread / Starred / Attachments chips over the list. */
@Composable
fun FilterChipsRow(active: ListFilter, onChange: (ListFilter) -> Unit, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = Spacing.md, vertical = Spacing.xs),
        horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
    ) {
        // There is one chip per ListFilter entry, in declaration order. The horizontal scroll
        // keeps every chip reachable on narrow screens.
        ListFilter.entries.forEach { f ->
            FilterChip(
                selected = f == active,
                onClick = { onChange(f) },
                label = { Text(f.name.lowercase().replaceFirstChar { it.uppercase() }) },
                modifier = Modifier.testTag("filter_${f.name.lowercase()}"),
            )
        }
    }
}

/** Shown when the list is empty and the last sync failed. */
@Composable
fun ListErrorState(message: String, onRetry: () -> Unit, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.padding(Spacing.md).testTag("list_error"),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(Spacing.sm),
    ) {
        Text(message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
        Button(onClick = onRetry) { ComposableSingletonsMailListUiRetryLabel.invoke(this, currentComposer, 0) }
    }
}

/** Grey placeholder rows while an empty folder syncs for the first time. */
@Composable
fun ListSkeleton() {
    // The shade is read once from the theme and reused for every placeholder shape.
    val shade = MaterialTheme.colorScheme.surfaceVariant
    Column(modifier = Modifier.fillMaxSize().testTag("list_skeleton")) {
        // There are eight fixed rows, each with a 40.dp circle and two bars at 40% and 80% of the
        // width. The count does not depend on screen height.
        repeat(8) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = Spacing.md, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(Modifier.size(40.dp).clip(CircleShape).background(shade))
                Column(Modifier.padding(start = Spacing.md).weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Box(Modifier.fillMaxWidth(0.4f).height(12.dp).clip(RoundedCornerShape(4.dp)).background(shade))
                    Box(Modifier.fillMaxWidth(0.8f).height(12.dp).clip(RoundedCornerShape(4.dp)).background(shade))
                }
            }
        }
    }
}

/** The text shown for an empty folder, by folder type and active filter. */
@Composable
fun FolderEmptyState(
    folderType: FolderType,
    filter: ListFilter,
    folderLabel: String,
    modifier: Modifier = Modifier,
    inSnoozedFolder: Boolean = false,
) {
    // Filters are checked before the folder. An UNREAD filter inside the snoozed folder shows "No
    // unread mail in …", not "Nothing snoozed". Only the remaining filter values reach the snoozed
    // and inbox cases: an INBOX folder then reads "Your inbox is empty".
    val text = when {
        filter == ListFilter.UNREAD -> "No unread mail in $folderLabel"
        filter == ListFilter.STARRED -> "No starred mail in $folderLabel"
        filter == ListFilter.ATTACHMENTS -> "No mail with attachments in $folderLabel"
        inSnoozedFolder -> "Nothing snoozed"
        folderType == FolderType.INBOX -> "Your inbox is empty"
        else -> "No mail in $folderLabel"
    }
    Column(modifier = modifier.padding(Spacing.md).testTag("folder_empty"), horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(Icons.Filled.Inbox, contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.size(48.dp))
        Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyLarge)
    }
}

/** The drawer item that cycles the theme through system, light and dark. */
internal class ThemeSwitchLambda(private val themeRepository: ThemeRepository) {
    @Composable
    operator fun invoke() {
        // The mode is collected here, so the label updates as soon as cycle() changes it.
        val mode by themeRepository.mode.collectAsState()
        NavigationDrawerItem(
            label = { Text("Theme: $mode") },
            icon = { Icon(Icons.Filled.Palette, contentDescription = null) },
            selected = false,
            onClick = { themeRepository.cycle() },
            modifier = Modifier.padding(horizontal = 12.dp).testTag("drawer_theme"),
        )
    }
}

/**
 * The drawer's content: the account, "All inboxes" with two or more accounts, the folders with
 * their unread counts, the labels, then outbox, contacts, settings and the theme switch.
 */
@Composable
fun MailDrawerContent(
    email: String,
    folders: List<FolderCount>,
    selected: String,
    outboxCount: Int,
    onSelect: (String) -> Unit,
    onOutbox: () -> Unit,
    onSettings: () -> Unit,
    themeSwitch: @Composable () -> Unit,
    onContacts: () -> Unit,
    multiAccount: Boolean,
    onUnified: () -> Unit,
    unified: Boolean,
    labels: List<LabelCount>,
) {
    // One padding modifier is shared by every item so that they line up; each item adds its own
    // test tag to it.
    val itemModifier = Modifier.padding(horizontal = 12.dp)
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        Text(
            email,
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(horizontal = 28.dp, vertical = Spacing.md),
        )
        // "All inboxes" appears only with multiAccount and is highlighted while unified is true.
        // In that view no folder or label item is highlighted.
        if (multiAccount) {
            NavigationDrawerItem(
                label = { ComposableSingletonsMailListUiAllInboxesLabel.invoke(currentComposer, 0) },
                icon = { ComposableSingletonsMailListUiKt.lambda_11() },
                selected = unified,
                onClick = onUnified,
                modifier = itemModifier.testTag("drawer_unified"),
            )
        }
        // Special folders first in their usual order, then the others by name.
        val ordered = folders.sortedWith(compareBy<FolderCount> { it.folderType.ordinal }.thenBy { it.name.lowercase() })
        // Ties within a folder type are broken by lowercased name, so the OTHER folders "Work" and
        // "receipts" list as "receipts", then "Work".
        ordered.forEach { f ->
            NavigationDrawerItem(
                label = { Text(f.displayLabel, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                icon = { Icon(folderIcon(f.folderType), contentDescription = null) },
                badge = { if (f.unseen > 0) Text(f.unseen.toString()) },
                selected = !unified && f.name == selected,
                onClick = { onSelect(f.name) },
                modifier = itemModifier.testTag("drawer_folder_${f.name}"),
            )
        }
        if (labels.isNotEmpty()) {
            HorizontalDivider(modifier = Modifier.padding(vertical = Spacing.sm))
            labels.forEach { l ->
                val key = "label:${l.id}"
                NavigationDrawerItem(
                    label = { Text(l.name, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                    icon = { Icon(Icons.AutoMirrored.Filled.Label, contentDescription = null, tint = labelColor(l.color)) },
                    badge = { if (l.unread > 0) Text(l.unread.toString()) },
                    selected = !unified && key == selected,
                    onClick = { onSelect(key) },
                    modifier = itemModifier.testTag("drawer_label_${l.id}"),
                )
            }
        }
        HorizontalDivider(modifier = Modifier.padding(vertical = Spacing.sm))
        NavigationDrawerItem(
            label = { ComposableSingletonsMailListUiKt.lambda_12() },
            icon = { ComposableSingletonsMailListUiKt.lambda_13() },
            badge = { if (outboxCount > 0) Badge { OutboxBadge(outboxCount)(this, currentComposer, 0) } },
            selected = false,
            onClick = onOutbox,
            modifier = itemModifier.testTag("drawer_outbox"),
        )
        NavigationDrawerItem(
            label = { ComposableSingletonsMailListUiKt.lambda_14() },
            icon = { ComposableSingletonsMailListUiKt.lambda_15() },
            selected = false,
            onClick = onContacts,
            modifier = itemModifier.testTag("drawer_contacts"),
        )
        NavigationDrawerItem(
            label = { ComposableSingletonsMailListUiKt.lambda_16() },
            icon = { ComposableSingletonsMailListUiKt.lambda_17() },
            selected = false,
            onClick = onSettings,
            modifier = itemModifier.testTag("drawer_settings"),
        )
        // The theme item is a slot supplied by the caller, composed last before the bottom spacer.
        themeSwitch()
        Spacer(Modifier.height(Spacing.md))
    }
}

/**
 * Used as an expression over the enum, so every FolderType value needs a branch here.
 */
private fun folderIcon(type: FolderType): ImageVector = when (type) {
    FolderType.INBOX -> Icons.Filled.Inbox
    FolderType.SENT -> Icons.AutoMirrored.Filled.Send
    FolderType.DRAFTS -> Icons.Filled.Drafts
    FolderType.TRASH -> Icons.Filled.Delete
    FolderType.JUNK -> Icons.Filled.Report
    FolderType.ARCHIVE -> Icons.Filled.Archive
    FolderType.OTHER -> Icons.Filled.Folder
}

/** A label's "#rrggbb" colour, or the default tint when it doesn't parse. */
@Composable
private fun labelColor(hex: String): Color =
    runCatching { Color(android.graphics.Color.parseColor(hex)) }.getOrDefault(MaterialTheme.colorScheme.onSurfaceVariant)

/** The search bar shown while nothing is selected; its row is [MailSearchBarContent]. */
@Composable
fun MailSearchBar(
    folderLabel: String,
    accountLabel: String,
    accountEmail: String,
    onMenuClick: () -> Unit,
    onSearchClick: () -> Unit,
    onAccountClick: () -> Unit,
) {
    // The scheme is read once and passed to the row content, which takes it as a plain argument.
    val cs = MaterialTheme.colorScheme
    Surface(
        shape = RoundedCornerShape(28.dp),
        color = cs.surfaceVariant,
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = Spacing.md, vertical = Spacing.sm)
            .testTag("search_bar"),
    ) {
        Box(Modifier.padding(horizontal = Spacing.xs)) {
            // Arguments are passed by position in the helper's own order, which differs from this
            // function's parameters. The three click callbacks share one type, so a swap would not
            // fail to compile.
            MailSearchBarContent(onMenuClick, folderLabel, cs, onSearchClick, onAccountClick, accountEmail, accountLabel)
                .invoke(currentComposer, 0)
        }
    }
}

/** The bar shown while threads are selected; its row is [SelectionBarContent]. */
@Composable
fun SelectionBar(
    selectedCount: Int,
    anyUnread: Boolean,
    inSnoozedView: Boolean,
    onClearSelection: () -> Unit,
    onArchive: () -> Unit,
    onDelete: () -> Unit,
    onToggleRead: () -> Unit,
    onMoveTo: () -> Unit,
    onSelectAll: () -> Unit,
    onToggleStar: () -> Unit,
    onToggleSnooze: () -> Unit,
) {
    Surface(color = MaterialTheme.colorScheme.surfaceVariant, modifier = Modifier.fillMaxWidth().testTag("selection_bar")) {
        // Arguments are positional and ordered differently from this function's parameters; for
        // example onSelectAll comes before onArchive. Every callback is () -> Unit, so a
        // reordering on either side would silently swap actions.
        SelectionBarContent(
            selectedCount, anyUnread, inSnoozedView, onClearSelection, onSelectAll,
            onArchive, onDelete, onToggleRead, onToggleStar, onMoveTo, onToggleSnooze,
        )()
    }
}

/**
 * The list area inside pull-to-refresh: [InboxListContent] in a Box, and a load of the next older
 * page once the last thread comes into view.
 */
@Composable
internal fun ThreadListBody(
    currentType: FolderType,
    listState: LazyListState,
    threads: State<List<ThreadRow>>,
    compact: Boolean,
    openRow: (ThreadRow, String) -> Unit,
    haptics: HapticFeedback,
    vm: MailboxViewModel,
    vmState: State<MailboxViewModel>,
    vmPerformSwipe: (SwipeAction) -> Unit,
    foldersState: State<List<MailFolder>>,
    folderState: State<String>,
    swipeSettings: SwipeSettings,
    accent: ColorScheme,
    isLoadingMore: State<Boolean>,
    error: State<String?>,
    listFilter: State<ListFilter>,
    syncing: State<Boolean>,
    folderLabel: State<String>,
    inSnoozedFolder: State<Boolean>,
    selection: MutableState<Set<String>>,
    moveTargetRows: MutableState<List<ThreadRow>?>,
) {
    // Load more when the last thread row is visible. loadMore ignores calls during a sync or a
    // load, so those count as "not at the end": a list shorter than the screen asks again after.
    LaunchedEffect(listState, vm) {
        // snapshotFlow re-evaluates whenever any State read inside changes: the list layout, the
        // thread list, syncing or isLoadingMore.
        snapshotFlow {
            // -1 stands for "nothing visible", which keeps the check below false.
            val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            val count = threads.value.size
            // With 20 threads, last index 19 and no sync or load running, the result is true; with
            // 0 threads it is always false. After distinctUntilChanged and filter, loadMore fires
            // only on a false→true change. A finished load flips isLoadingMore back, which can
            // give a new true if the end is still in view.
            count > 0 && last >= count - 1 && !syncing.value && !isLoadingMore.value
        }.distinctUntilChanged().filter { it }.collect { vm.loadMore() }
    }
    Box(modifier = Modifier.fillMaxSize()) {
        // The helper returns a BoxScope lambda, which is run here with this Box as its scope.
        InboxListContent(
            vm, currentType, listState, threads, compact, openRow, haptics, vmState, vmPerformSwipe,
            foldersState, folderState, swipeSettings, accent, isLoadingMore, error, listFilter, syncing,
            folderLabel, inSnoozedFolder, selection, moveTargetRows,
        )(this)
    }
}

/**
 * One thread: avatar, sender with the thread count, date, subject and snippet; unread threads are
 * bold. A tap opens (or toggles in selection mode), a long press selects.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ThreadListRow(
    row: ThreadRow,
    selected: Boolean,
    compact: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onToggleSelect: () -> Unit,
    onStar: () -> Unit,
    onArchive: () -> Unit,
    onDelete: () -> Unit,
    onToggleRead: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val cs = MaterialTheme.colorScheme
    // One weight covers sender, date and subject, so an unread thread is bold on all three lines.
    val weight = if (row.isUnread) FontWeight.Bold else FontWeight.Normal
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(if (selected) cs.secondaryContainer else cs.surface)
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(horizontal = Spacing.md, vertical = if (compact) 6.dp else 10.dp)
            .testTag("thread_${row.threadId}"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar has its own click target: a tap there toggles selection and does not reach
        // the row's onClick or onLongClick.
        Box(Modifier.size(40.dp).combinedClickable(onClick = onToggleSelect), contentAlignment = Alignment.Center) {
            if (selected) {
                Icon(Icons.Filled.DoneAll, contentDescription = "Selected", tint = cs.primary)
            } else {
                SenderAvatar(Modifier.size(40.dp), row.avatarColorArgb, row.avatarInitials)
            }
        }
        Column(modifier = Modifier.weight(1f).padding(start = Spacing.md)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    if (row.total > 1) "${row.sender} (${row.total})" else row.sender,
                    fontWeight = weight,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodyLarge,
                    modifier = Modifier.weight(1f).testTag("thread_sender"),
                )
                Text(
                    row.dateText,
                    fontWeight = weight,
                    color = if (row.isUnread) cs.primary else cs.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium,
                    modifier = Modifier.padding(start = Spacing.sm),
                )
            }
            Text(
                row.subject ?: "(no subject)",
                fontWeight = weight,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.testTag("thread_subject"),
            )
            // The snippet line is dropped in compact mode, and when the snippet is null or only
            // whitespace.
            if (!compact && !row.snippet.isNullOrBlank()) {
                Text(
                    row.snippet,
                    color = cs.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        IconButton(onClick = onStar, modifier = Modifier.size(36.dp)) {
            Icon(
                if (row.starred) Icons.Filled.Star else Icons.Filled.StarOutline,
                contentDescription = if (row.starred) "Unstar" else "Star",
                tint = if (row.starred) Color(0xFFF4B400) else cs.onSurfaceVariant,
            )
        }
    }
}

/**
 * A thread row that can be swiped: each side fires the action bound in [settings] (MOVE asks for a
 * folder through [onMoveTo]); the row springs back once the action is handed on.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SwipeableThreadRow(
    modifier: Modifier,
    row: ThreadRow,
    inSelection: Boolean,
    anySelected: Boolean,
    compact: Boolean,
    onOpen: () -> Unit,
    onToggle: () -> Unit,
    onStar: () -> Unit,
    onAction: (SwipeAction) -> Unit,
    onSwipeToBulk: (SwipeAction) -> Unit,
    folders: List<Folder>,
    currentFolder: String,
    settings: SwipeSettings,
    onMoveTo: (ThreadRow) -> Unit,
) {
    // These bindings are read at composition to enable each side and to label the background. The
    // confirm callback reads them again as the swipe lands.
    val right = settings.rightAction()
    val left = settings.leftAction()
    // The state keeps its first confirmValueChange: a swipe runs this row's latest callbacks.
    val perform by rememberUpdatedState { action: SwipeAction ->
        if (action == SwipeAction.MOVE) {
            onMoveTo(row)
        } else {
            onAction(action)
            onSwipeToBulk(action)
        }
    }
    // confirmValueChange runs more than once per swipe (drag end, then settle): the first call
    // acts, and the flags clear once the row is back at rest.
    val handled = remember { mutableStateOf(false) }
    // Both flags are handed to observeSwipeOffset, which runs for the lifetime of this swipe
    // state.
    val vetoed = remember { mutableStateOf(false) }
    val state = rememberSwipeToDismissBoxState(
        confirmValueChange = { value ->
            // The bindings are read as the swipe lands, so a changed setting applies at once.
            val action = when (value) {
                // StartToEnd is a swipe toward the end edge (rightward in left-to-right layouts),
                // so it takes the right binding.
                SwipeToDismissBoxValue.StartToEnd -> settings.rightAction()
                SwipeToDismissBoxValue.EndToStart -> settings.leftAction()
                SwipeToDismissBoxValue.Settled -> SwipeAction.NONE
            }
            if (action != SwipeAction.NONE && !handled.value) {
                handled.value = true
                perform(action)
            }
            // The row never stays dismissed: the list drops it once the action is applied.
            false
        },
    )
    LaunchedEffect(state) { observeSwipeOffset(state, handled, vetoed) }
    SwipeToDismissBox(
        state = state,
        modifier = modifier,
        enableDismissFromStartToEnd = !anySelected && right != SwipeAction.NONE,
        enableDismissFromEndToStart = !anySelected && left != SwipeAction.NONE,
        backgroundContent = {
            val action = if (state.dismissDirection == SwipeToDismissBoxValue.EndToStart) left else right
            Box(
                modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.secondaryContainer).padding(horizontal = 24.dp),
                contentAlignment = if (state.dismissDirection == SwipeToDismissBoxValue.EndToStart) Alignment.CenterEnd else Alignment.CenterStart,
            ) {
                // The label comes from the enum name, lowercased with underscores turned into
                // spaces, so MOVE shows "move".
                Text(action.name.lowercase().replace('_', ' '), color = MaterialTheme.colorScheme.onSecondaryContainer)
            }
        },
    ) {
        // rowContent builds the row itself and also receives onSwipeToBulk.
        rowContent(row, inSelection, compact, anySelected, onToggle, onOpen, onStar, onSwipeToBulk)()
    }
}

/**
 * Slides [content] in over the list; taps on the overlay don't reach the list beneath.
 */
@Composable
fun SlideOverlay(visible: Boolean, content: @Composable () -> Unit) {
    // An offset of the full width makes the overlay enter from, and leave toward, the end edge.
    androidx.compose.animation.AnimatedVisibility(
        visible = visible,
        enter = androidx.compose.animation.slideInHorizontally { it },
        exit = androidx.compose.animation.slideOutHorizontally { it },
    ) {
        // The pointer handler is keyed on Unit, so it is installed once. It sits on the full-size
        // Surface, which covers the list while the overlay is visible.
        Surface(modifier = Modifier.fillMaxSize().pointerInput(Unit) { slideOverlayScope(this) }) {
            @Suppress("UNCHECKED_CAST")
            SlideOverlayContent(content as (Composer, Int) -> Unit)(currentComposer, 0)
        }
    }
}
