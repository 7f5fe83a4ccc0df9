/*
 * Renders the reader's scrolling column as a callable object that holds the parsed message, reader
 * state, display flags and action callbacks as fields. Taps on the sender row, label toggles and
 * reply bar go straight to those callbacks. The OTP verdict is read from and written to
 * OtpFeedbackStore under the folder and uid in state. The image opt-in button only writes the
 * shared userOptedIn state passed in.
 */
package com.ixvevio.classic.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ixvevio.classic.data.LabelEntity
import com.ixvevio.classic.mail.MimeParser
import com.ixvevio.classic.ui.screens.components.OtpCard
import com.ixvevio.classic.util.OtpDetector
import com.ixvevio.classic.util.OtpFeedbackStore

/** Scrollable reader content: subject, labels, OTP card, older messages, sender row, body,
 * attachments and the reply / forward bar. */
internal class ReaderContentLambda(
    private val message: MimeParser.ParsedMessage,
    private val labelNames: List<LabelEntity>,
    private val state: ReaderState.Ready,
    private val dark: Boolean,
    private val showImages: Boolean,
    private val loadPayload: (OlderMessage, (MimeParser.ParsedMessage?) -> Unit) -> Unit,
    private val onReply: (Boolean) -> Unit,
    private val onForward: () -> Unit,
    private val onStar: () -> Unit,
    private val onAddContact: (String, String?) -> Unit,
    private val onToggleLabel: (Int) -> Unit,
    private val showAskBanner: Boolean,
    private val ctx: Context,
    private val userOptedIn: MutableState<Boolean>,
) {
    /**
     * Being an operator, the instance is called like a composable function with the scaffold's
     * inner padding, so each section below sits between the app bars.
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // Start and end padding resolve to left or right only with a layout direction, so
        // right-to-left layouts get the mirrored insets.
        val layoutDirection = LocalLayoutDirection.current
        // Padding comes before verticalScroll, so the content scrolls inside the padded area
        // instead of under the bars.
        Column(
            modifier = Modifier
                .padding(
                    start = innerPadding.calculateStartPadding(layoutDirection),
                    top = innerPadding.calculateTopPadding(),
                    end = innerPadding.calculateEndPadding(layoutDirection),
                    bottom = innerPadding.calculateBottomPadding(),
                )
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // A null subject shows the placeholder. Long subjects stop at three lines with an
            // ellipsis, and heading semantics let screen readers jump to it.
            Text(
                text = message.subject ?: "(no subject)",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp, 16.dp, 16.dp, 8.dp)
                    .semantics { heading() },
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = MaterialTheme.typography.titleLarge,
            )

            // The message's current labels, as chips.
            if (labelNames.isNotEmpty() && state.labelIds.isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // Chips follow the order of labelNames, not labelIds. An id with no matching
                    // entry in labelNames shows no chip.
                    for (label in labelNames) {
                        if (state.labelIds.contains(label.id)) LabelChip(label.name, label.color)
                    }
                }
            }

            // Keyed on message, so detection runs again only when a different message is shown; a
            // null result hides the card.
            val otpCode = remember(message) { OtpDetector.extractOtpCode(message.subject, message.textBody) }
            // Remembered without keys, so one store serves this call site for as long as it stays
            // composed.
            val otpStore = remember { OtpFeedbackStore(ctx) }
            // Keyed on folder and uid, so opening another message reloads its stored verdict,
            // while a tap updates the card at once through this local copy.
            var verdict by remember(state.folder, state.uid) {
                mutableStateOf(otpStore.verdict(state.folder, state.uid))
            }
            if (otpCode != null) {
                // The verdict callback writes the store first and then the local state, so the
                // persisted value and the displayed value stay in step.
                OtpCard(
                    otpCode,
                    verdict = verdict,
                    onVerdict = { good ->
                        otpStore.setVerdict(state.folder, state.uid, good)
                        verdict = good
                    },
                )
                Spacer(Modifier.height(8.dp))
            }

            // Older messages of the thread, above the opened one, oldest first.
            OlderMessages(state.older.asReversed(), dark, showImages, loadPayload, state.uid)

            // Sender card; reply and reply-all both go through onReply.
            MessageSenderRow(
                message,
                dark,
                { onReply.invoke(false) },
                { onReply.invoke(true) },
                onForward,
                onStar,
                onAddContact,
                labelNames,
                state.labelIds,
                onToggleLabel,
            )
            HorizontalDivider(Modifier.padding(horizontal = 16.dp, vertical = 8.dp))

            // Banner: images are blocked; offer to opt in to showing them.
            if (showAskBanner) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        "Images are blocked for your privacy.",
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // Only ever sets the shared flag to true; nothing on this screen sets it back.
                    TextButton(onClick = { userOptedIn.value = true }) {
                        Text("Always show images from sender")
                    }
                }
            }
            // The body is taken from state.body rather than the parsed message, and showImages
            // decides whether remote images are shown.
            MessageBlock(message, state.body, dark, showImages)
            Spacer(Modifier.height(8.dp))
            // The section and its divider appear only when there are attachments, so no empty
            // block is drawn.
            if (message.attachments.isNotEmpty()) {
                AttachmentSection(message.attachments)
                HorizontalDivider(Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
            }
            // Reply / reply-all / forward bar at the end of the message.
            ReplyForwardBar(
                { onReply.invoke(false) },
                { onReply.invoke(true) },
                onForward,
            )
            // Leaves room below the reply bar so it is not flush with the end of the scroll.
            Spacer(Modifier.height(24.dp))
        }
    }
}
