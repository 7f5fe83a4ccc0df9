// The decompiled ComposeScreenContent calls its helpers on the facade class ComposeScreenKt, which
// the object below now is; this file's own facade takes another name.
@file:JvmName("ComposeScreenUi")

package com.ixvevio.classic.ui.screens

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.R
import com.ixvevio.classic.auth.AccountStore
import com.ixvevio.classic.auth.Identity
import com.ixvevio.classic.auth.IdentityStore
import com.ixvevio.classic.data.FolderEntity
import com.ixvevio.classic.data.MailDatabase
import P.emit
import java.util.Locale
import com.ixvevio.classic.ui.screens.AttachmentBar as AttachmentBarUi
import com.ixvevio.classic.ui.screens.ChipField as ChipFieldUi
import com.ixvevio.classic.ui.screens.FocusUnderline as FocusUnderlineUi
import com.ixvevio.classic.ui.screens.FromPickerRow as FromPickerRowUi

/**
 * The compose form for one entry: [prefill] with the draft it continues ([draftKey], [draftUid]);
 * a new [token] re-seeds the shared view model. Leaving saves a draft and reports it through
 * [onDraftNotice]; [onClose] runs on leaving and once the message is queued.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ComposeScreen(
    accountStore: AccountStore,
    identityStore: IdentityStore,
    prefill: ComposePrefill,
    folders: List<FolderEntity>,
    mailDb: MailDatabase,
    draftKey: String?,
    draftUid: String?,
    token: String?,
    contacts: List<Contact>,
    onClose: () -> Unit,
    onDraftNotice: (Boolean) -> Unit,
) {
    // The application context must be an IxvevioApp, or this cast throws a ClassCastException; the
    // view model receives it through the factory below.
    val app = LocalContext.current.applicationContext as IxvevioApp
    // One per account, so its identities are that account's.
    val vm: ComposeViewModel = viewModel(key = "compose_" + accountStore.activeEmail()) {
        // The factory runs only when the store holds no view model under this key. Later entries
        // for the same account reuse the existing view model and reach it through applyEntry, not
        // through these constructor arguments.
        ComposeViewModel(app, accountStore, identityStore, prefill, folders, mailDb, draftKey, draftUid)
    }
    // Each entry is applied once; recomposing with the same token keeps the user's edits.
    LaunchedEffect(token) { vm.applyEntry(token, prefill, draftKey, draftUid, folders) }
    // Keyed on the folder list, so a changed list is pushed into the existing view model without
    // re-seeding the form.
    LaunchedEffect(folders) { vm.updateFolders(folders) }

    // These are kept as State objects rather than read with `by`, because ComposeScreenContent
    // takes the State itself and reads the value through the ComposeScreenKt accessors.
    val error = vm.error.collectAsState()
    val identities = vm.identities.collectAsState()
    val fromEmail = vm.fromEmail.collectAsState()
    val to = vm.to.collectAsState()
    val toInput = vm.toInput.collectAsState()
    val cc = vm.cc.collectAsState()
    val ccInput = vm.ccInput.collectAsState()
    val bcc = vm.bcc.collectAsState()
    val bccInput = vm.bccInput.collectAsState()
    val subject = vm.subject.collectAsState()
    val body = vm.body.collectAsState()
    val signature = vm.signature.collectAsState()
    val attachments = vm.attachments.collectAsState()
    // `sending` and `sent` are read by delegation because this function uses them directly:
    // `sending` drives the send button and `sent` keys the close effect.
    val sending by vm.sending.collectAsState()
    val sent by vm.sent.collectAsState()
    // Read again when the effect runs: the entry effect above may just have reset a flag left
    // over from the previous message.
    LaunchedEffect(sent) { if (vm.sent.value) onClose() }

    // System back and the top-bar navigation icon share this one lambda, so both routes save the
    // draft and report it the same way.
    val leave = { vm.leaveCompose(onClose, onDraftNotice) }
    BackHandler(onBack = leave)
    // The picker returns the chosen document URIs, or an empty list when it is cancelled, and
    // hands them to the view model unchanged.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        vm.addAttachments(uris)
    }
    // The orientation is read from the current configuration, so rotating recomposes the form with
    // the other layout flag.
    val landscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    val formScroll = rememberScrollState()
    val cs = MaterialTheme.colorScheme

    // Send is disabled while `sending` is true, so it can't be tapped again until that flag
    // clears. The primary colour crosses into the content as its raw bits (`value.toLong()`), and
    // `_access$FocusUnderline_RPmYEkk` rebuilds the same Color from them with toULong.
    Scaffold(
        modifier = Modifier.testTag("compose_screen"),
        topBar = {
            TopAppBar(
                title = { runSingleton(ComposableSingletonsComposeScreenKt.lambda_1) },
                navigationIcon = { ComposeBackButtonContent(leave)() },
                actions = {
                    IconButton(onClick = vm::send, enabled = !sending, modifier = Modifier.testTag("compose_send")) {
                        ComposeSendIconContent(cs)()
                    }
                },
            )
        },
    ) { padding ->
        ComposeScreenContent(
            landscape, formScroll, vm, cs.primary.value.toLong(), contacts, picker, error, identities,
            fromEmail, to, toInput, cc, ccInput, bcc, bccInput, subject, body, signature, attachments,
        )(padding, currentComposer, 0)
    }
}

/** Runs a decompiled `(Composer, Int)` singleton here. */
@Composable
private fun runSingleton(lambda: Function2<*, *, *>) {
    // The cast is unchecked, so a lambda of another shape fails only when it is invoked. The
    // changed bits are always passed as 0.
    @Suppress("UNCHECKED_CAST")
    (lambda as (Composer, Int) -> Any?)(currentComposer, 0)
}

/** The From line: the chosen identity, with a menu of the others when there is more than one. */
@Composable
internal fun FromPickerRow(identities: List<Identity>, fromEmail: String, onSelect: (String) -> Unit) {
    // The open flag lives only as long as this row's composition. Picking an item or dismissing
    // the menu closes it.
    val expanded = remember { mutableStateOf(false) }
    // This is null when fromEmail matches none of the identities; the label then shows the bare
    // address.
    val current = identities.firstOrNull { it.email == fromEmail }
    // The row takes taps only when there is more than one identity to choose from, so a single
    // identity shows no menu and no arrow.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = identities.size > 1) { expanded.value = true }
            .padding(horizontal = 16.dp, vertical = 14.dp)
            .testTag("compose_from"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(stringResource(R.string.compose_from), color = MaterialTheme.colorScheme.onSurfaceVariant)
        Box(Modifier.width(12.dp))
        Text(
            when {
                // A blank address shows the no-identity text instead of an empty label.
                fromEmail.isBlank() -> stringResource(R.string.compose_no_identity)
                current == null || current.name.isBlank() -> fromEmail
                else -> "${current.name} <$fromEmail>"
            },
            modifier = Modifier.weight(1f),
            maxLines = 1,
        )
        if (identities.size > 1) {
            Icon(Icons.Filled.ArrowDropDown, stringResource(R.string.compose_choose_from))
        }
        // The menu lists every identity, the current one included, by address only.
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            identities.forEach { identity ->
                DropdownMenuItem(
                    text = { Text(identity.email) },
                    onClick = {
                        expanded.value = false
                        onSelect(identity.email)
                    },
                )
            }
        }
    }
}

/** The line under a field: thicker and in full [accent] while the field has focus. */
@Composable
internal fun FocusUnderline(focused: Boolean, accent: Color) {
    // When unfocused, the line is 1dp of the accent at 25% alpha; focus switches it to 2dp at full
    // accent.
    HorizontalDivider(
        thickness = if (focused) 2.dp else 1.dp,
        color = if (focused) accent else accent.copy(alpha = 0.25f),
    )
}

/**
 * A recipient field: [label], the chips of [emails] and the text being typed, with the
 * [suggestions] that match it while the field has focus. A picked suggestion is committed as typed.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ChipField(
    label: String,
    emails: List<String>,
    input: String,
    onInputChange: (String) -> Unit,
    onCommit: () -> Unit,
    onRemove: (String) -> Unit,
    fieldTag: String,
    moveFocusAfterCommit: Boolean,
    suggestions: List<Contact>,
    isError: Boolean,
) {
    // The accent is read once per composition and passed both to the chips and to the underline.
    val accent = MaterialTheme.colorScheme.primary
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    // This function only reads the focus flag. The flow content receives the MutableState together
    // with the requester and the focus manager.
    val focused = remember { mutableStateOf(false) }
    Column(Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                label,
                color = if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(end = 12.dp),
            )
            FlowRow(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                ChipFieldFlowContent(
                    emails, accent, moveFocusAfterCommit, onCommit, focusManager, focusRequester, fieldTag,
                    input, onInputChange, onRemove, focused,
                )(this)
            }
        }
        // Trimming means "  ann " searches for "ann", and input of spaces alone shows no
        // suggestions.
        val typed = input.trim()
        // Keyed on the trimmed text, the suggestions and the current chips, so the filter reruns
        // only when one of them changes.
        val matches = remember(typed, suggestions, emails) {
            // This drops addresses already in the field, then matches the address or the name
            // case-insensitively (a null name counts as empty), then keeps the first five in list
            // order. For example, typing "an" matches ("x@y", "Dan") by name and ("ann@y", null)
            // by address.
            if (typed.isEmpty()) emptyList() else suggestions.filter { (email, name) ->
                email !in emails && (email.contains(typed, ignoreCase = true) || name.orEmpty().contains(typed, ignoreCase = true))
            }.take(5)
        }
        // Matches are computed even while unfocused, but they are listed only while the field has
        // focus.
        if (focused.value) {
            matches.forEach { (email, name) ->
                Text(
                    if (name.isNullOrBlank()) email else "$name <$email>",
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // The input is replaced with the picked address before onCommit runs,
                            // so a commit that reads the current input takes the full address
                            // rather than the typed fragment.
                            onInputChange(email)
                            onCommit()
                        }
                        .padding(horizontal = 24.dp, vertical = 10.dp)
                        .testTag("${fieldTag}_suggestion"),
                    maxLines = 1,
                )
            }
        }
        // The underline is drawn after the suggestions, so it sits below the whole field,
        // suggestions included.
        FocusUnderlineUi(focused.value, accent)
    }
}

/** The attachment chips and the button that opens the document picker. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun AttachmentBar(attachments: List<ComposeAttachment>, onAdd: () -> Unit, onRemove: (Int) -> Unit) {
    // The add button is always shown. The chip row appears only when there are attachments, and
    // removal is reported by position in the list.
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        if (attachments.isNotEmpty()) {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AttachmentBarFlowContent(attachments, onRemove)(this)
            }
        }
        TextButton(onClick = onAdd, modifier = Modifier.testTag("compose_attach")) {
            (ComposableSingletonsComposeScreenKt.lambda_5 as ComposableLambda)(this, currentComposer, 0)
        }
    }
}

/** A byte count as shown on an attachment chip: bytes, KB or MB. */
internal fun formatSize(bytes: Int): String = when {
    // Under 1 KiB the count is shown as is, so 1023 gives "1023 B".
    bytes < 1024 -> "$bytes B"
    // Adding 512 rounds to the nearest KiB: 1536 gives (1536+512)/1024 = 2, so "2 KB". 1048575
    // gives "1024 KB", because the MB branch starts only at 1048576. Locale.ROOT keeps the decimal
    // point in the MB branch, so 2621440 gives "2.5 MB".
    bytes < 1024 * 1024 -> "${(bytes + 512) / 1024} KB"
    else -> String.format(Locale.ROOT, "%.1f MB", bytes / (1024.0 * 1024.0))
}

/** The subject field's decoration: the hint while the subject is empty, then the field. */
internal class SubjectFieldDecoration(private val subject: State<*>) : (Any?, Composer, Int) -> Unit {
    /**
     * The subject is read when the decoration is invoked, not when it is built, so the hint
     * follows the current text. A non-String value fails the cast.
     */
    override fun invoke(innerTextField: Any?, composer: Composer, changed: Int) = emit(composer) {
        FieldWithHint(subject.value as String, stringResource(R.string.compose_subject_hint), innerTextField)
    }
}

/** The body field's decoration: the hint while the body is empty, then the field. */
internal class BodyFieldDecoration(private val body: State<*>) : (Any?, Composer, Int) -> Unit {
    override fun invoke(innerTextField: Any?, composer: Composer, changed: Int) = emit(composer) {
        FieldWithHint(body.value as String, stringResource(R.string.compose_body_hint), innerTextField)
    }
}

/**
 * The hint is drawn first in the same Box, so the text field overlays it. It appears only while
 * the value is exactly empty, so a single space already hides it.
 */
@Composable
private fun FieldWithHint(value: String, hint: String, innerTextField: Any?) {
    Box {
        if (value.isEmpty()) {
            Text(hint, style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        @Suppress("UNCHECKED_CAST")
        (innerTextField as @Composable () -> Unit)()
    }
}

/**
 * The helpers ComposeScreenContent calls as compiled: each takes the composer and its changed
 * bits by hand and runs the composable above on that composer; the `lambda$N` accessors read the
 * collected view-model states.
 */
@Suppress("UNCHECKED_CAST", "FunctionName", "UNUSED_PARAMETER")
internal object ComposeScreenKt {
    /**
     * Each accessor casts the State's value unchecked. For a list, a wrong element type surfaces
     * only where an element is used.
     */
    fun `ComposeScreen$lambda$7`(state: State<*>): List<Identity> = state.value as List<Identity>
    fun `ComposeScreen$lambda$8`(state: State<*>): String = state.value as String
    fun `ComposeScreen$lambda$9`(state: State<*>): List<String> = state.value as List<String>
    fun `ComposeScreen$lambda$10`(state: State<*>): List<String> = state.value as List<String>
    fun `ComposeScreen$lambda$11`(state: State<*>): List<String> = state.value as List<String>
    fun `ComposeScreen$lambda$12`(state: State<*>): String = state.value as String
    fun `ComposeScreen$lambda$13`(state: State<*>): String = state.value as String
    fun `ComposeScreen$lambda$14`(state: State<*>): String = state.value as String
    fun `ComposeScreen$lambda$15`(state: State<*>): String = state.value as String
    fun `ComposeScreen$lambda$16`(state: State<*>): String = state.value as String
    fun `ComposeScreen$lambda$17`(state: State<*>): String = state.value as String
    fun `ComposeScreen$lambda$18`(state: State<*>): List<ComposeAttachment> = state.value as List<ComposeAttachment>
    /**
     * This is the only accessor that allows null.
     */
    fun `ComposeScreen$lambda$20`(state: State<*>): String? = state.value as String?

    fun FromPickerRow(identities: List<Identity>, fromEmail: String, onSelect: (String) -> Unit, composer: Composer, changed: Int) =
        emit(composer) { FromPickerRowUi(identities, fromEmail, onSelect) }

    /** [accent] is the colour in its packed form. */
    fun `_access$FocusUnderline_RPmYEkk`(focused: Boolean, accent: Long, composer: Composer, changed: Int) =
        emit(composer) { FocusUnderlineUi(focused, Color(accent.toULong())) }

    /**
     * The changed and default ints are ignored. The suggestions are cast to List<Contact> without
     * a check, so a pair with non-String parts fails only when ChipField destructures it.
     */
    fun ChipField(
        label: String, emails: List<String>, input: String, onInputChange: (String) -> Unit, onCommit: () -> Unit,
        onRemove: (String) -> Unit, fieldTag: String, moveFocusAfterCommit: Boolean, suggestions: List<Pair<*, *>>,
        isError: Boolean, composer: Composer, changed: Int, default: Int,
    ) = emit(composer) {
        ChipFieldUi(
            label, emails, input, onInputChange, onCommit, onRemove, fieldTag, moveFocusAfterCommit,
            suggestions as List<Contact>, isError,
        )
    }

    /**
     * The changed bits are ignored here as well; the three arguments pass straight to
     * AttachmentBar.
     */
    fun AttachmentBar(
        attachments: List<ComposeAttachment>, onAdd: () -> Unit, onRemove: (Int) -> Unit, composer: Composer, changed: Int,
    ) = emit(composer) { AttachmentBarUi(attachments, onAdd, onRemove) }
}
