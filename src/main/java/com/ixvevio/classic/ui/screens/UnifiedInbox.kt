/*
 * Builds one inbox screen from every signed-in account's on-device mail cache. A produceState
 * producer turns each account's INBOX messages and woken snoozes into labelled thread rows, then
 * re-merges all accounts through mergeUnified whenever any source emits. A separate LaunchedEffect
 * fast-syncs every account except activeEmail in the background, and its syncing flag drives the
 * progress bar and the empty-state text. Both effects are keyed on the list of account emails, so
 * adding, removing or reordering accounts restarts them, while leaving the screen closes the other
 * accounts' repositories. Tapping a row hands its UnifiedRow to onOpen.
 */
package com.ixvevio.classic.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.auth.AccountSummary
import com.ixvevio.classic.data.MailDatabases
import com.ixvevio.classic.data.MailRepository
import com.ixvevio.classic.mail.buildThreadRows
import com.ixvevio.classic.snooze.applyWokenOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn

// One merged inbox across every signed-in account. Each row carries its account so a tap opens the
// thread in that account's mailbox; rows are labelled with the account's display name, or with the
// local part of its address when the name is blank or shared by several accounts.

/**
 * Newest-first merge of several accounts' lists. Keeps at most [perAccountLimit] per account first
 * so one noisy account can't crowd the others out, then the overall top [total] by date.
 */
fun mergeUnified(perAccount: List<List<UnifiedRow>>, perAccountLimit: Int = 80, total: Int = 200): List<UnifiedRow> {
    // Example with the defaults: three accounts holding 150 rows each contribute 80 apiece, giving
    // 240 candidates, and the final cut keeps the newest 200; an empty input yields an empty list.
    val combined = ArrayList<UnifiedRow>()
    // Each list is sorted before it is trimmed, so callers need not pass pre-sorted lists; a list
    // shorter than the limit is kept whole.
    for (list in perAccount) combined.addAll(list.sortedByDescending { it.row.dateMs }.take(perAccountLimit))
    // sortedByDescending is stable, so rows with equal dateMs keep the order in which their
    // accounts appear in perAccount.
    return combined.sortedByDescending { it.row.dateMs }.take(total)
}

/**
 * The opt-in is required because TopAppBar is experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UnifiedInboxScreen(
    app: IxvevioApp,
    accounts: List<AccountSummary>,
    activeEmail: String?,
    onBack: () -> Unit,
    onOpen: (UnifiedRow) -> Unit,
) {
    // The system back gesture goes to the same onBack as the toolbar arrow.
    BackHandler(onBack = onBack)
    val cs = MaterialTheme.colorScheme

    // Stream every account's INBOX off the on-device cache (messages + woken snoozes -> thread rows,
    // newest 80 each) and re-merge the accounts with mergeUnified on every change.
    val rows by produceState(initialValue = emptyList<UnifiedRow>(), accounts.map { it.email }) {
        // One flow is built per account, and its rows are tagged with the account email and a
        // label computed once per producer run.
        val flows = accounts.map { account ->
            val label = account.displayName.trim().lowercase().let { key ->
                when { account.displayName.isBlank() -> account.email.substringBefore('@', account.email)
                    accounts.count { a -> a.displayName.trim().lowercase() == key } == 1 -> account.displayName
                    else -> account.email.substringBefore('@', account.email) }
            }
            // Each account reads from its own database, so rows from different accounts never
            // share a DAO.
            val dao = MailDatabases.forAccount(app, account.email)
            // This re-emits when either the folder's messages or its woken snoozes change; the
            // uid-to-wokeAt map reorders thread rows, and take(80) matches mergeUnified's default
            // per-account limit.
            combine(dao.messageDao().byFolder("INBOX"), dao.snoozeDao().wokenIn("INBOX"))
            { msgs, woken -> applyWokenOrder(buildThreadRows(msgs), woken.associate { it.uid to it.wokeAt }).take(80).map { UnifiedRow(account.email, label, it) } }
        }
        // With no accounts nothing is collected and rows stay empty; flowOn moves the row building
        // and merging onto IO, while value is set in the collector's context.
        if (flows.isNotEmpty()) combine(flows) { lists -> mergeUnified(lists.toList()) }.flowOn(Dispatchers.IO).collect { value = it }
    }

    // The flag starts true so the first frame shows the progress bar and the "Loading" text rather
    // than "Nothing in any inbox".
    var syncing by remember { mutableStateOf(true) }

    // Fast-sync every other account's INBOX in the background, skipping the active account.
    LaunchedEffect(accounts.map { it.email }) {
        // Sets the flag back to true when a changed account list restarts the effect.
        syncing = true
        try {
            // All accounts in parallel; a failing account doesn't stop the others.
            coroutineScope {
                // If the active account is the only one, no jobs start and the flag clears at
                // once; runCatching keeps one job's exception from cancelling its siblings through
                // awaitAll, and a null repository just skips that account.
                accounts.filter { it.email != activeEmail }
                    .map { a -> async(Dispatchers.IO) { runCatching { app.repositoryFor(a.email)?.syncFolderFast("INBOX", MailRepository.Lane.BG) } } }
                    .awaitAll()
            }
        } finally { syncing = false }
    }
    // Close the other accounts' repositories when this screen leaves the composition.
    DisposableEffect(Unit) { onDispose { app.closeOtherRepos() } }

    Scaffold(
        modifier = Modifier.testTag("unified_inbox"),
        topBar = {
            TopAppBar(
                title = { Text("Unified inbox") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
            )
        },
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // The 4dp spacer leaves a small gap above the list once syncing ends.
            if (syncing) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            else Spacer(Modifier.size(4.dp))
            if (rows.isEmpty()) {
                // Blank while the flows are still warming up, or when no inbox has anything.
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // The same empty list reads as "loading" while syncing and as truly empty only
                    // after every background sync has finished.
                    Text(if (syncing) "Loading your inboxes…" else "Nothing in any inbox", color = cs.onSurfaceVariant)
                }
            } else LazyColumn(Modifier.fillMaxSize()) {
                // Thread ids from different accounts can be equal, so the key adds the account to
                // keep each item's identity stable across re-merges.
                items(rows, key = { "${it.account}|${it.row.threadId}" }) { u ->
                    val row = u.row
                    // Any unread message in the thread marks the whole row unread, which switches
                    // the background, font weights and date colour.
                    val unread = row.unread > 0
                    // One spoken line per row.
                    val a11y = (if (unread) "Unread. " else "") + "${u.accountLabel} inbox. From ${row.sender}. ${row.subject ?: "no subject"}. ${row.dateText}"
                    // Background and clickable come before padding, so the tint and the touch
                    // target cover the padded area, and the merged semantics replace the
                    // children's text with the a11y line.
                    Row(
                        Modifier.fillMaxWidth().background(if (unread) cs.surface else cs.surfaceVariant).clickable(onClickLabel = "Open message") { onOpen(u) }
                            .semantics(mergeDescendants = true) { contentDescription = a11y }
                            .padding(horizontal = 16.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        SenderAvatar(Modifier.size(40.dp), row.avatarColorArgb, row.avatarInitials)
                        Column(Modifier.weight(1f).padding(start = 12.dp, end = 8.dp)) {
                            Text(row.sender, fontWeight = if (unread) FontWeight.Bold else FontWeight.Normal, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyLarge)
                            // A null subject and a blank subject both show as "(no subject)".
                            Text(row.subject?.ifBlank { "(no subject)" } ?: "(no subject)", color = if (unread) cs.onSurface else cs.onSurfaceVariant, fontWeight = if (unread) FontWeight.SemiBold else FontWeight.Normal, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium)
                            // The snippet line is shown only when there is text, so rows vary
                            // between two and three lines.
                            if (!row.snippet.isNullOrBlank()) Text(row.snippet, color = cs.onSurfaceVariant, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)
                        }
                        Column(horizontalAlignment = Alignment.End) {
                            // softWrap off keeps the date on one line even when the text column is
                            // squeezed.
                            Text(row.dateText, color = if (unread) cs.primary else cs.onSurfaceVariant, softWrap = false, maxLines = 1, style = MaterialTheme.typography.labelMedium)
                            Spacer(Modifier.size(4.dp))
                            Box(Modifier.background(cs.secondaryContainer, RoundedCornerShape(8.dp)).padding(horizontal = 6.dp, vertical = 2.dp)) {
                                // The text column uses weight and is measured after this fixed
                                // column, so capping the label chip at 96dp keeps long account
                                // labels from crowding out sender and subject.
                                Text(u.accountLabel, modifier = Modifier.widthIn(max = 96.dp), color = cs.onSecondaryContainer, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.labelSmall)
                            }
                        }
                    }
                    // A divider follows every row, including the last.
                    HorizontalDivider()
                }
            }
        }
    }
}
