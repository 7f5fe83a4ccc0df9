package com.ixvevio.classic.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.ixvevio.classic.data.LabelEntity
import com.ixvevio.classic.data.MailRepository
import com.ixvevio.classic.mail.MimeParser
import com.ixvevio.classic.ui.theme.ThemeRepository
import com.ixvevio.classic.ui.theme.resolveDark
import kotlinx.coroutines.launch

/**
 * The reader pane for [state]: a skeleton while loading, the reason and Retry when loading
 * failed, the message with its actions when Ready. [loadPayload] loads an older message of the
 * thread by uid when it is expanded; [onLoadOlder] opens one as the reader's message.
 */
@Composable
internal fun ReaderScreen(
    state: ReaderState,
    theme: ThemeRepository,
    onBack: () -> Unit,
    onToggleSeen: () -> Unit,
    onRetry: () -> Unit,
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
    onLoadOlder: (OlderMessage) -> Unit = {},
    loadPayload: suspend (String) -> MailRepository.ReaderPayload?,
) {
    BackHandler(onBack = onBack)
    val mode by theme.mode.collectAsState()
    val dark = resolveDark(mode, isSystemInDarkTheme())
    val scope = rememberCoroutineScope()
    // Older messages load by uid; a failed load reports null.
    val loadOlder: (OlderMessage, (MimeParser.ParsedMessage?) -> Unit) -> Unit = remember(loadPayload) {
        { o, done -> scope.launch { done(runCatching { loadPayload(o.uid) }.getOrNull()?.message) } }
    }
    when (state) {
        is ReaderState.Loading -> ReaderLoading(state, onBack)
        is ReaderState.Failed -> ReaderFailed(state, onBack, onRetry)
        is ReaderState.Ready -> ReaderScaffold(
            state, dark, onBack, onToggleSeen, onReply, onForward, onArchive, onDelete, onToggleStar,
            onSnooze, moveTargets, onMove, onMoveToJunk, onNotSpam, onSaveContact, labels,
            onToggleLabel, loadOlder,
        )
    }
}
