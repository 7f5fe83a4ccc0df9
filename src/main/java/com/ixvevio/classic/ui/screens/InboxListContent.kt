/*
 * Chooses what the mailbox list area shows from its observed states: an error panel, a loading
 * skeleton, the thread list, or a folder empty state. The constructor holds the view model, states
 * and callbacks, and invoke is called with the enclosing BoxScope so the error and empty panels
 * can be centred in it. The list branch builds one ThreadItemLambda and hands it, with key and
 * content-type functions over the same thread snapshot, to the LazyColumn items call. Because the
 * states are read inside invoke during composition, a change to any of them recomposes it and can
 * switch the branch.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.ixvevio.classic.mail.FolderType
import com.ixvevio.classic.mail.ThreadRow
import com.ixvevio.classic.swipe.SwipeAction
import com.ixvevio.classic.swipe.SwipeSettings

/** The inbox list state switch: error / skeleton / list / empty. */
internal class InboxListContent(
    private val vm: MailboxViewModel,
    private val currentType: FolderType,
    private val listState: LazyListState,
    private val threadsDelegate: State<List<ThreadRow>>,
    private val compact: Boolean,
    private val openRow: (ThreadRow, String) -> Unit,
    private val haptics: HapticFeedback,
    private val vmState: State<MailboxViewModel>,
    private val vmPerformSwipe: (SwipeAction) -> Unit,
    private val foldersState: State<List<Folder>>,
    private val folderState: State<String>,
    private val swipeSettings: SwipeSettings,
    private val cs: ColorScheme,
    private val isLoadingMoreDelegate: State<Boolean>,
    private val errorDelegate: State<String?>,
    private val listFilterDelegate: State<ListFilter>,
    private val syncingDelegate: State<Boolean>,
    private val folderLabelDelegate: State<String>,
    private val inSnoozedFolderDelegate: State<Boolean>,
    private val selectionDelegate: MutableState<Set<String>>,
    private val moveTargetRowsDelegate: MutableState<List<ThreadRow>?>,
) {
    @Composable
    operator fun invoke(
        boxScope: BoxScope,
    ) {
        // Branches are tested top to bottom, so an error outranks the skeleton. For example, an
        // error message, no threads, filter ALL and syncing true shows ListErrorState, not
        // ListSkeleton.
        when {
                        // The error panel appears only when nothing is listed and no filter is
                        // active. With cached threads or a filter set, later branches handle it.
                        // The empty-string fallback only satisfies the nullable type. Retry calls
                        // vm.refresh(true).
                        errorDelegate.value != null && threadsDelegate.value.isEmpty() && listFilterDelegate.value == ListFilter.ALL ->
                            ListErrorState(
                                message = errorDelegate.value ?: "",
                                onRetry = { vm.refresh(true) },
                                modifier = with(boxScope) { Modifier.align(Alignment.Center) },
                            )

                        // Full skeleton while an empty, unfiltered list is syncing.
                        threadsDelegate.value.isEmpty() && syncingDelegate.value && listFilterDelegate.value == ListFilter.ALL ->
                            ListSkeleton()

                        // Any non-empty list wins over the syncing and error states, so existing
                        // rows stay visible while a refresh runs or after it fails.
                        threadsDelegate.value.isNotEmpty() ->
                            LazyColumn(
                                modifier = Modifier.fillMaxSize().testTag("thread_list"),
                                state = listState,
                            ) {
                                // The list is read once, so count, keys, content type and row
                                // content all index the same instance. Any index below count is
                                // then valid for each of them.
                                val threads = threadsDelegate.value
                                val itemContent = ThreadItemLambda(
                                    items = threads,
                                    compact = compact,
                                    openRow = openRow,
                                    haptics = haptics,
                                    vmState = vmState,
                                    vmPerformSwipe = vmPerformSwipe,
                                    foldersState = foldersState,
                                    folderState = folderState,
                                    swipeSettings = swipeSettings,
                                    cs = cs,
                                    selectionDelegate = selectionDelegate,
                                    moveTargetRowsDelegate = moveTargetRowsDelegate,
                                )
                                // Keys come from each row's threadId, so item state and
                                // animateItem follow a thread when rows are inserted or removed.
                                // Every row reports the same content type, so compositions can be
                                // reused between rows.
                                items(
                                    count = threads.size,
                                    key = ItemKeyLambda(items = threads),
                                    contentType = ContentTypeLambda(items = threads),
                                ) { index ->
                                    itemContent(this, index)
                                }
                                // A centred spinner footer is added after the last thread only
                                // while more items are loading.
                                if (isLoadingMoreDelegate.value) item {
                                                            Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                                                                CircularProgressIndicator(strokeWidth = 2.dp)
                                                            }
                                                        }
                                // Always adds 88 dp of blank scroll space after the final item, so
                                // the last row can be scrolled clear of the bottom edge.
                                item {
                                    Spacer(Modifier.height(88.dp))
                                }
                            }

                        // Nothing to show: empty state for the current folder and filter.
                        else -> FolderEmptyState(
                            folderType = currentType,
                            filter = listFilterDelegate.value,
                            folderLabel = folderLabelDelegate.value,
                            modifier = with(boxScope) { Modifier.align(Alignment.Center) },
                            inSnoozedFolder = inSnoozedFolderDelegate.value,
                        )
                    }
    }
}
