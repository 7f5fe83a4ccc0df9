package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ixvevio.classic.auth.Identity
import com.ixvevio.classic.auth.IdentityStore
import com.ixvevio.classic.data.FolderEntity
import com.ixvevio.classic.data.LabelEntity
import com.ixvevio.classic.mail.ThreadRow
import com.ixvevio.classic.swipe.SwipeAction
import com.ixvevio.classic.ui.theme.ThemeRepository
import java.util.UUID

// Reader content of InboxScreen: wires the open message's actions to the view model
// and to the inbox's compose, snooze and contact state.
internal class InboxScreenActions(
    private val heldReader: ReaderState?,
    private val themeRepository: ThemeRepository,
    private val vm: MailboxViewModel,
    private val identityStore: IdentityStore,
    private val composeToken: MutableState<String?>,
    private val showCompose: MutableState<Boolean>,
    private val folders: State<List<FolderEntity>>,
    private val threads: State<List<ThreadRow>>,
    private val labels: State<List<LabelEntity>>,
    private val composePrefill: MutableState<ComposePrefill?>,
    private val snoozeFromReader: MutableState<Boolean>,
    private val snoozeRows: MutableState<List<ThreadRow>?>,
    private val contactsStart: MutableState<String?>,
    private val contactsStartName: MutableState<String?>,
    private val showContacts: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke() {
        val r = heldReader
        // Nothing is drawn while no reader is held.
        if (r != null) {
            // Null unless the reader is Ready; the folder-dependent options below read it.
            val cur = r as? ReaderState.Ready
            // Each reply or forward stores its prefill and a fresh random compose token before
            // showing compose, so every opening gets its own token even when the prefill matches
            // an earlier one. A null result from readerEffect makes delete and move do nothing;
            // archive then creates the Archive folder first. Move targets leave out the message's
            // current folder and are empty unless the reader is Ready. Junk is offered only when a
            // JUNK folder exists and the message is not already in it. Not spam is offered only
            // while the message sits in Junk and an INBOX folder exists. Older messages open in the
            // current reader's folder.
            ReaderScreen(r, themeRepository,
                onBack = { vm.closeReader() },
                onToggleSeen = { vm.toggleReaderSeen() },
                onRetry = { vm.retryReader() },
                onReply = { all: Boolean -> (r as? ReaderState.Ready)?.let { composePrefill.value = buildReplyPrefill(it.message, all, identityStore.identities()); composeToken.value = UUID.randomUUID().toString(); showCompose.value = true } },
                onForward = { (r as? ReaderState.Ready)?.let { composePrefill.value = buildForwardPrefill(it.message); composeToken.value = UUID.randomUUID().toString(); showCompose.value = true } },
                onArchive = { vm.readerArchive(r) },
                onDelete = { readerEffect(r, folders.value, SwipeAction.DELETE)?.let { vm.readerMove(it) } },
                onToggleStar = { vm.toggleReaderStar() },
                // Snooze targets the thread row that contains the open message.
                onSnooze = { (r as? ReaderState.Ready)?.uid.let { u -> threads.value.firstOrNull { tr -> tr.members.any { it.uid == u } } }?.let { tr -> snoozeFromReader.value = true; snoozeRows.value = listOf(tr) } },
                moveTargets = cur?.let { c -> folders.value.filter { fr: FolderEntity -> fr.name != c.folder }.map { fr: FolderEntity -> Pair(fr.name, fr.displayLabel) } } ?: emptyList(),
                onMove = { dest: String -> readerEffect(r, folders.value, SwipeAction.MOVE, dest)?.let { vm.readerMove(it) } },
                // Move to Junk / Not spam, each offered only where it applies.
                onMoveToJunk = folders.value.firstOrNull { fr: FolderEntity -> fr.type == "JUNK" }?.takeIf { j: FolderEntity -> cur?.folder != j.name }?.let { j: FolderEntity -> { readerEffect(r, folders.value, SwipeAction.MOVE, j.name)?.let { vm.readerMove(it) } } },
                onNotSpam = folders.value.firstOrNull { fr: FolderEntity -> fr.type == "INBOX" }?.takeIf { _: FolderEntity -> folders.value.firstOrNull { fr: FolderEntity -> fr.type == "JUNK" }?.let { j: FolderEntity -> cur?.folder == j.name } == true }?.let { i: FolderEntity -> { readerEffect(r, folders.value, SwipeAction.MOVE, i.name)?.let { vm.readerMove(it) } } },
                onSaveContact = { e: String, n: String ->
                    if (e.lowercase() !in identityStore.identities().map { i: Identity -> i.email.lowercase() }) {
                        // Only reached for addresses that match none of the user's own identities,
                        // compared case-insensitively.
                        contactsStart.value = e
                        contactsStartName.value = n
                        showContacts.value = true
                    } },
                labels = labels.value,
                onToggleLabel = { i: Int -> vm.toggleReaderLabel(i) },
                onLoadOlder = { m: OlderMessage -> (r as? ReaderState.Ready)?.let { vm.openMessage(it.folder, m.uid, m.subject, m.sender, m.dateMs) } },
                loadPayload = { q -> loadReaderPayload(r, vm, q)?.message },
            )
        }
    }
}
