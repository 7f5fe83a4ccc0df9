/*
 * Builds the mailbox list column. Status rows sit at the top: a progress bar, the update banner,
 * an offline strip, a refresh-error strip and filter chips. Below them, a pull-to-refresh
 * container holds ThreadListBody. Each State is read during composition, so a change to online,
 * error, threads or listFilter recomposes this column and can add or remove a strip. A pull
 * gesture goes to refreshOrNotify with the coroutine scope and snackbar host. Row, swipe, folder
 * and selection state pass straight through to ThreadListBody. selection and moveTargetRows are
 * MutableState objects shared with the caller, so writes in the body are seen outside.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import com.ixvevio.classic.mail.FolderType
import com.ixvevio.classic.mail.ThreadRow
import com.ixvevio.classic.swipe.SwipeAction
import com.ixvevio.classic.swipe.SwipeSettings
import kotlinx.coroutines.CoroutineScope

// InboxScreen's Scaffold content slot — the list column. Forwards its captured InboxScreen
// state into ThreadListBody.
internal class ThreadListContent(
    private val vm: MailboxViewModel,
    private val online: State<Boolean>,
    private val scope: CoroutineScope,
    private val showProgress: MutableState<Boolean>,
    private val error: State<String?>,
    private val threads: State<List<ThreadRow>>,
    private val listFilter: State<ListFilter>,
    private val isRefreshing: State<Boolean>,
    private val snackbarHostState: SnackbarHostState,
    private val currentType: FolderType,
    private val listState: LazyListState,
    private val compact: Boolean,
    private val openRow: (ThreadRow, String) -> Unit,
    private val haptics: HapticFeedback,
    private val vmState: State<MailboxViewModel>,
    private val vmPerformSwipe: (SwipeAction) -> Unit,
    private val foldersState: State<List<MailFolder>>,
    private val folderState: State<String>,
    private val swipeSettings: SwipeSettings,
    private val isLoadingMore: State<Boolean>,
    private val syncing: State<Boolean>,
    private val folderLabel: State<String>,
    private val inSnoozedFolder: State<Boolean>,
    private val selection: MutableState<Set<String>>,
    private val moveTargetRows: MutableState<List<ThreadRow>?>,
) {
    /**
     * The opt-in is needed because PullToRefreshBox and rememberPullToRefreshState are
     * experimental Material3 APIs.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // Despite its name, accent holds the whole color scheme, not a single color, and
        // ThreadListBody receives it unchanged.
        val accent = MaterialTheme.colorScheme
        // The Scaffold's innerPadding is applied first so the column sits clear of the bars. The
        // pull-to-refresh box comes last, so it fills whatever height the status rows leave.
        Column(modifier = Modifier.padding(innerPadding).fillMaxSize()) {
            // Indeterminate progress bar while showProgress is set.
            Box(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
                // The wrapping Box stays in the layout at all times. It has no height while the
                // bar is hidden, so the rows below do not shift in and out.
                if (showProgress.value) {
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                }
            }
            // UpdateBanner takes no arguments here and always sits between the progress bar and
            // the offline strip.
            UpdateBanner()
            // Offline strip, shown while offline.
            AnimatedVisibility(visible = !online.value) {
                // AnimatedVisibility animates the strip in and out when connectivity changes. The
                // text is a fixed string.
                Text(
                    text = "Offline · showing cached mail",
                    color = MaterialTheme.colorScheme.onSecondaryContainer,
                    style = MaterialTheme.typography.labelMedium,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.secondaryContainer)
                        .padding(horizontal = Spacing.md, vertical = Spacing.xs),
                )
            }
            // Inline "couldn't refresh" strip — shown when online with an error while cached
            // threads are on screen.
            if (online.value && error.value != null && threads.value.isNotEmpty()) {
                // For example, online with an error and 12 cached threads shows this strip. With 0
                // threads it is skipped here, and ThreadListBody, which also gets the error,
                // handles that case. Retry requests a user-initiated refresh.
                StatusBanner(
                    text = "Couldn't refresh.",
                    actionLabel = "Retry",
                    onAction = { vm.refresh(user = true) },
                )
            }
            // Filter chips — only once there is something to filter.
            if (threads.value.isNotEmpty() || listFilter.value != ListFilter.ALL) {
                // The chips also stay visible with an empty list while a non-ALL filter is active.
                // This lets the user switch back when a filter matches zero threads. With ALL and
                // no threads, they are hidden.
                FilterChipsRow(
                    active = listFilter.value,
                    onChange = vm::setListFilter,
                )
            }
            // Pull-to-refresh wraps the list; the spinner shows while isRefreshing is set.
            PullToRefreshBox(
                isRefreshing = isRefreshing.value,
                onRefresh = {
                    refreshOrNotify(scope, vm, online, snackbarHostState)
                },
                modifier = Modifier.fillMaxSize(),
                state = rememberPullToRefreshState(),
            ) {
                // The State holders themselves are passed, not their values. ThreadListBody
                // therefore reads them during its own composition and recomposes when they change.
                ThreadListBody(
                    currentType = currentType,
                    listState = listState,
                    threads = threads,
                    compact = compact,
                    openRow = openRow,
                    haptics = haptics,
                    vm = vm,
                    vmState = vmState,
                    vmPerformSwipe = vmPerformSwipe,
                    foldersState = foldersState,
                    folderState = folderState,
                    swipeSettings = swipeSettings,
                    accent = accent,
                    isLoadingMore = isLoadingMore,
                    error = error,
                    listFilter = listFilter,
                    syncing = syncing,
                    folderLabel = folderLabel,
                    inSnoozedFolder = inSnoozedFolder,
                    selection = selection,
                    moveTargetRows = moveTargetRows,
                )
            }
        }
    }
}
