/*
 * Renders the reader pane's three states: a skeleton while loading, the reason with Retry after a
 * failure, and the open message with its actions when Ready. ReaderScaffold builds the top-bar
 * actions and the body content from the state and callbacks, then places them in a Scaffold.
 * OlderMessages lists the thread's earlier messages and loads each one on demand through a
 * callback. It keeps the results in a state map keyed by uid, which starts empty again whenever
 * the current uid changes. readerEffect hands SwipePlanner the first ARCHIVE and TRASH folders it
 * finds. Whether images show depends on the stored policy and on a per-message opt-in that resets
 * when the folder or uid changes.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ixvevio.classic.data.FolderEntity
import com.ixvevio.classic.data.LabelEntity
import com.ixvevio.classic.mail.FolderType
import com.ixvevio.classic.mail.MimeParser
import com.ixvevio.classic.swipe.SwipeAction
import com.ixvevio.classic.swipe.SwipeEffect
import com.ixvevio.classic.swipe.SwipePlanner
import com.ixvevio.classic.ui.images.ImagePolicy
import com.ixvevio.classic.ui.images.ReaderPrefs
import java.text.DateFormat
import java.util.Date

/**
 * What [action] does to the open message: archive and delete go to the ARCHIVE and TRASH
 * folders, move to [dest]. Null unless the reader is Ready or when there is nowhere to go.
 */
internal fun readerEffect(
    r: ReaderState,
    folders: List<FolderEntity>,
    action: SwipeAction,
    dest: String? = null,
): SwipeEffect? {
    // Loading and Failed carry no uid or message to plan on, so they give null before the planner
    // is reached.
    if (r !is ReaderState.Ready) return null
    // When several folders share a type, the first in list order is used; with none of that type,
    // the planner gets null for it.
    return SwipePlanner.plan(
        r.uid, action, r.folder, r.message.seen,
        archiveFolder = folders.firstOrNull { it.folderType == FolderType.ARCHIVE }?.name,
        trashFolder = folders.firstOrNull { it.folderType == FolderType.TRASH }?.name,
        moveFolder = dest,
    )
}

/**
 * The open message: top bar ([ReaderScaffoldBackLambda], [ReaderScaffoldTopBar]) over
 * [ReaderContentLambda]. Remote images follow [ReaderPrefs]' policy; under [ImagePolicy.ASK]
 * a banner lets the user show them.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ReaderScaffold(
    state: ReaderState.Ready,
    dark: Boolean,
    onBack: () -> Unit,
    onToggleSeen: () -> Unit,
    onReply: (Boolean) -> Unit,
    onForward: () -> Unit,
    onArchive: () -> Unit,
    onDelete: () -> Unit,
    onToggleStar: () -> Unit,
    onSnooze: () -> Unit,
    moveTargets: List<Pair<String, String>>,
    onMove: (String) -> Unit,
    onMoveToJunk: (() -> Unit)?,
    onNotSpam: (() -> Unit)?,
    onSaveContact: (String, String) -> Unit,
    labels: List<LabelEntity>,
    onToggleLabel: (Int) -> Unit,
    loadOlder: (OlderMessage, (MimeParser.ParsedMessage?) -> Unit) -> Unit,
) {
    val ctx = LocalContext.current
    // Without keys, remember reads the policy once for as long as this composable stays in the
    // composition, so a change made elsewhere meanwhile is not seen here.
    val policy = remember { ReaderPrefs(ctx).imagePolicy() }
    // The user's "show images" choice holds for this message only.
    val userOptedIn = remember(state.folder, state.uid) { mutableStateOf(false) }
    // Either source is enough. For example, policy ASK plus a tap on the banner gives true.
    val showImages = policy.remoteImagesAuto() || userOptedIn.value
    // A null body makes the left side null == true, which is false, so no banner is shown before
    // the body exists.
    val showAskBanner = state.body?.hasRemote == true && !showImages
    val topBar = ReaderScaffoldTopBar(
        onArchive, onDelete, onToggleSeen, onToggleStar, state.message, onSnooze, moveTargets,
        onMoveToJunk, onNotSpam, onReply, onForward, onToggleLabel, labels, state.labelIds, onMove,
    )
    // userOptedIn is passed as the state object rather than its value, so the content can write to
    // it. Since its value is read above, a write recomposes this function and recomputes
    // showImages and showAskBanner.
    val content = ReaderContentLambda(
        state.message, labels, state, dark, showImages, loadOlder, onReply, onForward, onToggleStar,
        { email, name -> onSaveContact(email, name ?: "") }, onToggleLabel, showAskBanner, ctx, userOptedIn,
    )
    // The Scaffold's inner padding goes to the content so the body starts below the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = { ReaderScaffoldBackLambda(onBack).invoke() },
                actions = { topBar.invoke(this) },
            )
        },
    ) { innerPadding -> content.invoke(innerPadding) }
}

/** The reader while the message loads: its known header and a progress bar. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ReaderLoading(state: ReaderState.Loading, onBack: () -> Unit) {
    Scaffold(
        topBar = { TopAppBar(title = {}, navigationIcon = { ReaderScaffoldBackLambda(onBack).invoke() }) },
    ) { pad ->
        Column(Modifier.padding(pad).fillMaxSize().testTag("reader_loading")) {
            // A null subject shows "(no subject)", and long subjects are cut to three lines with
            // an ellipsis.
            Text(
                state.subject ?: "(no subject)",
                modifier = Modifier.padding(16.dp, 16.dp, 16.dp, 8.dp),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleLarge,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
            )
            Text(state.sender, modifier = Modifier.padding(horizontal = 16.dp), fontWeight = FontWeight.SemiBold)
            // No progress value is given, so the bar runs indeterminately until the state changes.
            LinearProgressIndicator(Modifier.fillMaxWidth().padding(16.dp))
            // Placeholder lines where the body will be.
            repeat(4) {
                // The index runs from 0 to 3. Only the last bar (it == 3) is 60% wide; the other
                // three fill the width.
                Box(
                    Modifier.padding(horizontal = 16.dp, vertical = 6.dp).fillMaxWidth(if (it == 3) 0.6f else 1f).height(14.dp)
                        .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(4.dp)),
                )
            }
        }
    }
}

/** The reader after loading failed: the reason, Retry and back. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ReaderFailed(state: ReaderState.Failed, onBack: () -> Unit, onRetry: () -> Unit) {
    Scaffold(
        topBar = { TopAppBar(title = {}, navigationIcon = { ReaderScaffoldBackLambda(onBack).invoke() }) },
    ) { pad ->
        Column(
            Modifier.padding(pad).fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The test tag lets UI tests find the failure text.
            Text(state.reason, modifier = Modifier.testTag("reader_failed"), color = MaterialTheme.colorScheme.error)
            Button(onClick = onRetry, modifier = Modifier.padding(top = 16.dp)) {
                ComposableSingletonsReaderScreenRetryLabel.invoke(this, currentComposer, 0)
            }
        }
    }
}

/**
 * Earlier messages of the thread, collapsed to sender, date and snippet; a tap loads one
 * through [loadPayload] and shows its body, another tap collapses it.
 */
@Composable
internal fun OlderMessages(
    older: List<OlderMessage>,
    dark: Boolean,
    showImages: Boolean,
    loadPayload: (OlderMessage, (MimeParser.ParsedMessage?) -> Unit) -> Unit,
    currentUid: String,
) {
    // Returning before anything is remembered means an empty thread adds no state and no layout.
    if (older.isEmpty()) return
    // uid -> loaded message; a key whose value is null is still loading.
    val expanded = remember(currentUid) { mutableStateMapOf<String, MimeParser.ParsedMessage?>() }
    // Built once per composition with the default locale, giving a medium date and a short time.
    val dateFormat = remember { DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT) }
    Column(Modifier.fillMaxWidth()) {
        // Keying by uid ties each message's remembered state, such as the body prepared below, to
        // that message, so a change in the list order does not move state between rows.
        for (o in older) key(o.uid) {
            // A row counts as open when its key is present, even with a null value, so a row still
            // loading is open and shows the progress bar.
            val open = o.uid in expanded
            Column(
                Modifier.fillMaxWidth().testTag("older_${o.uid}").clickable {
                    // A tap while the message is still loading also collapses it, and the pending
                    // result is then dropped by the check in the callback.
                    if (open) {
                        expanded.remove(o.uid)
                    } else {
                        // The null entry is stored before loading starts so the row opens at once
                        // with a progress bar and the callback's presence check can pass.
                        expanded[o.uid] = null
                        // The callback may run long after the tap. For example: tap, tap again to
                        // collapse, then the load returns; the key is gone, so nothing is stored.
                        loadPayload(o) { m ->
                            // Dropped when collapsed meanwhile; a failed load collapses it.
                            if (o.uid in expanded) {
                                if (m != null) expanded[o.uid] = m else expanded.remove(o.uid)
                            }
                        }
                    }
                }.padding(horizontal = 16.dp, vertical = 8.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        o.sender,
                        modifier = Modifier.weight(1f),
                        fontWeight = if (o.seen) FontWeight.Normal else FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(
                        dateFormat.format(Date(o.dateMs)),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                // The snippet shows only while collapsed, because an open row shows the full body.
                // Null and blank snippets are skipped.
                if (!open && !o.snippet.isNullOrBlank()) {
                    Text(
                        o.snippet,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            // An open row shows a progress bar while its value is still null, and the message once
            // it has loaded.
            if (open) {
                val m = expanded[o.uid]
                if (m == null) {
                    LinearProgressIndicator(Modifier.fillMaxWidth().padding(horizontal = 16.dp))
                } else {
                    // remember(m) prepares the body again only when a different parsed message
                    // arrives for this row.
                    val body = remember(m) { prepareBody(m.htmlBody, m.textBody) }
                    MessageBlock(m, body, dark, showImages)
                }
            }
            // The divider follows every message, open or collapsed, including the last one.
            HorizontalDivider(Modifier.padding(horizontal = 16.dp))
        }
    }
}
