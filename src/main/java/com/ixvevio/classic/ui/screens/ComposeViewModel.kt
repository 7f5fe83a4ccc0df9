/*
 * Backs a compose screen. It holds the From address, recipient lists, pending recipient text,
 * subject, body, signature and attachments as StateFlows for the UI, and builds them into a MIME
 * message for either the Drafts folder or the outbox. Each edit goes through a setter that
 * schedules a debounced autosave; that save appends a fresh draft and deletes the one recorded in
 * draftUid. send validates the fields and hands the bytes, draftUid and draftKey to the outbox
 * under the same mutex the saves use, so a save cannot interleave with the hand-off. init seeds
 * the first entry from the constructor; applyEntry resets every field to reuse the instance for a
 * later entry.
 */
package com.ixvevio.classic.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.auth.AccountStore
import com.ixvevio.classic.auth.IdentityStore
import com.ixvevio.classic.data.FolderEntity
import com.ixvevio.classic.data.MailDatabase
import com.ixvevio.classic.data.MailRepository
import com.ixvevio.classic.mail.MimeBuilder
import com.ixvevio.classic.mail.OutgoingAttachment
import com.ixvevio.classic.mail.OutgoingMessage
import com.ixvevio.classic.mail.RecipientInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.UUID

/**
 * With no mailDb, repo is null, so autosave is never scheduled and saveDraft returns false; a
 * non-null draftUid makes the first save replace that stored draft.
 */
class ComposeViewModel(
    private val app: IxvevioApp,
    private val auth: AccountStore,
    identities: IdentityStore,
    private val prefill: ComposePrefill? = null,
    folders: List<FolderEntity> = emptyList(),
    mailDb: MailDatabase? = null,
    draftKey: String? = null,
    draftUid: String? = null,
) : ViewModel() {

    private val store = identities
    /**
     * Prefers the app-wide repository and only builds a new one when the app has none; null
     * whenever mailDb is null.
     */
    private val repo = if (mailDb != null) app.mailRepository ?: MailRepository(mailDb, app.accountStore) else null
    private val authStore = auth
    /**
     * Passed into every built message, drafts included, and regenerated by applyEntry so two
     * entries never share a Message-ID.
     */
    private var messageId: String = UUID.randomUUID().toString()
    /** Token of the last entry applied by [applyEntry]. */
    private var appliedToken: String? = null
    /** Debounced autosave job. */
    private var autosaveJob: Job? = null
    /** UID of the saved draft that the next save replaces. */
    private var draftUid: String? = draftUid
    /**
     * Written into every saved draft; created on the first save if absent and then kept, so
     * successive saves of one entry carry the same key.
     */
    private var draftKey: String? = draftKey
    private var entryPrefill: ComposePrefill? = prefill
    /** Falls back to "Drafts" when no folder has the DRAFTS type. */
    private var draftsFolder: String = folders
        .firstOrNull { it.type == "DRAFTS" }?.name ?: "Drafts"
    /** Falls back to "Sent" when no folder has the SENT type. */
    private var sentFolder: String = folders
        .firstOrNull { it.type == "SENT" }?.name ?: "Sent"
    /** Scope for the draft save on leaving, independent of [viewModelScope]. */
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /** Serialises draft saves and the outbox hand-off, which read and replace [draftUid]. */
    private val draftLock = Mutex()

    private val _identities = MutableStateFlow(store.identities())
    val identities = _identities.asStateFlow()
    /**
     * Prefill's From first, then the first stored identity, else empty; init fills it later if it
     * creates the identity itself.
     */
    private val _fromEmail = MutableStateFlow(
        prefill?.defaultFromEmail ?: store.identities().firstOrNull()?.email ?: "",
    )
    val fromEmail = _fromEmail.asStateFlow()

    private val _to = MutableStateFlow(prefill?.to?.toList() ?: emptyList<String>())
    val to = _to.asStateFlow()
    private val _cc = MutableStateFlow(prefill?.cc?.toList() ?: emptyList<String>())
    val cc = _cc.asStateFlow()
    private val _bcc = MutableStateFlow(prefill?.bcc?.toList() ?: emptyList<String>())
    val bcc = _bcc.asStateFlow()
    private val _toInput = MutableStateFlow("")
    val toInput = _toInput.asStateFlow()
    private val _ccInput = MutableStateFlow("")
    val ccInput = _ccInput.asStateFlow()
    private val _bccInput = MutableStateFlow("")
    val bccInput = _bccInput.asStateFlow()

    /**
     * Maps a field to its pending, not yet committed, text; setInput below is its writer.
     */
    private fun inputOf(field: RecipientField) = when (field) {
        RecipientField.TO -> _toInput.value
        RecipientField.CC -> _ccInput.value
        RecipientField.BCC -> _bccInput.value
    }

    private fun setInput(field: RecipientField, value: String) {
        when (field) {
            RecipientField.TO -> _toInput.value = value
            RecipientField.CC -> _ccInput.value = value
            RecipientField.BCC -> _bccInput.value = value
        }
    }

    private val _subject = MutableStateFlow(prefill?.subject ?: "")
    val subject = _subject.asStateFlow()
    /**
     * Starts empty because init fills it only once the From signature is known.
     */
    private val _body = MutableStateFlow("")
    val body = _body.asStateFlow()

    /** Signature of the From identity, appended to the body on send. */
    private val _signature = MutableStateFlow(
        identityFrom(prefill?.defaultFromEmail ?: store.identities().firstOrNull()?.email ?: "")?.signature ?: "",
    )
    val signature = _signature.asStateFlow()

    private val _attachments = MutableStateFlow(prefill?.attachments?.toList() ?: emptyList<ComposeAttachment>())
    val attachments = _attachments.asStateFlow()

    private val _sending = MutableStateFlow(false)
    val sending = _sending.asStateFlow()
    private val _error = MutableStateFlow<String?>(null)
    val error = _error.asStateFlow()
    private val _sent = MutableStateFlow(false)
    /** True once the message has been queued. */
    val sent = _sent.asStateFlow()

    init {
        // Only when no identity exists is one created from the signed-in account; From and
        // signature are filled only if still blank, so a prefilled From survives.
        if (_identities.value.isEmpty()) {
            // No identities: fall back to the active account.
            auth.activeEmail()?.let { email ->
                store.add(email, auth.displayNameFor(email).orEmpty())
                _identities.value = store.identities()
                _identities.value.firstOrNull()?.let { id ->
                    if (_fromEmail.value.isBlank()) _fromEmail.value = id.email
                    if (_signature.value.isBlank()) _signature.value = id.signature
                }
            }
        }
        android.util.Log.d(
            "VM",
            "VM init id=$messageId prefillAtt=${prefill?.attachments?.size}",
        )
        // Body: prefilled text without its trailing signature.
        val quoted = prefill?.body ?: ""
        // The signature is stripped because buildOutgoing appends it again; left in the prefilled
        // body it would appear twice in the sent message.
        val sig = identityFrom(_fromEmail.value)?.signature ?: ""
        _body.value = if (sig.isBlank()) quoted else MimeBuilder.stripTrailingSignature(quoted, sig)
    }

    /**
     * Re-seeds this instance for a new compose entry. A non-null [token] equal to the
     * last applied one is ignored, so each entry is applied once; a null token always
     * re-seeds from [newPrefill].
     */
    fun applyEntry(
        token: String?,
        newPrefill: ComposePrefill?,
        newDraftKey: String?,
        newDraftUid: String?,
        folderList: List<FolderEntity>,
    ) {
        // Calling with token "a" twice re-seeds only once; the second call returns here before
        // touching any state.
        if (token != null && token == appliedToken) return
        appliedToken = token
        entryPrefill = newPrefill

        // Cancel any autosave still scheduled for the previous draft.
        autosaveJob?.cancel()
        autosaveJob = null
        // A list without a DRAFTS or SENT entry leaves the previous name in place, unlike the
        // constructor, which falls back to "Drafts" and "Sent".
        folderList.firstOrNull { it.type == "DRAFTS" }?.name?.let { draftsFolder = it }
        folderList.firstOrNull { it.type == "SENT" }?.name?.let { sentFolder = it }
        draftKey = newDraftKey
        // The next save of this entry replaces newDraftUid; the previous entry's draft UID is no
        // longer tracked here.
        draftUid = newDraftUid
        messageId = UUID.randomUUID().toString()

        if (identities.value.isEmpty()) {
            auth.activeEmail()?.let { email ->
                store.add(email, auth.displayNameFor(email).orEmpty())
                _identities.value = store.identities()
            }
        }
        // From is reset unconditionally here, unlike init, which only fills a blank value.
        _fromEmail.value = newPrefill?.defaultFromEmail ?: identities.value.firstOrNull()?.email ?: ""
        _signature.value = identityFrom(_fromEmail.value)?.signature ?: ""
        _to.value = (newPrefill?.to?.toList() ?: emptyList())
        _cc.value = (newPrefill?.cc?.toList() ?: emptyList())
        _bcc.value = (newPrefill?.bcc?.toList() ?: emptyList())
        _toInput.value = ""; _ccInput.value = ""; _bccInput.value = ""
        _subject.value = (newPrefill?.subject ?: "")
        val quoted = newPrefill?.body ?: ""
        // Same stripping as in init, skipped when the signature is blank.
        _body.value = _signature.value.takeIf { it.isNotBlank() }?.let { MimeBuilder.stripTrailingSignature(quoted, it) } ?: quoted
        _attachments.value = (newPrefill?.attachments?.toList() ?: emptyList())
        // Clears status flags so the new entry does not start out sending, failed or already sent.
        _sending.value = false; _error.value = null; _sent.value = false
        android.util.Log.d("VM", "applyEntry token=$token id=$messageId")
    }

    /**
     * Whitespace-only subject or body counts as empty, and text still pending in a recipient field
     * is not counted.
     */
    fun hasContent(): Boolean =
        to.value.isNotEmpty() || cc.value.isNotEmpty() || bcc.value.isNotEmpty() ||
            subject.value.isNotBlank() || body.value.isNotBlank() || attachments.value.isNotEmpty()

    /**
     * Runs [onDone] right away; if there is anything to keep, saves the draft on
     * [ioScope] and reports whether it was saved to [onResult] on the main thread.
     */
    fun leaveCompose(onDone: () -> Unit, onResult: (Boolean) -> Unit = {}) {
        // Dropping the pending autosave leaves the save launched below as the only one.
        autosaveJob?.cancel()
        val hasContent = hasContent()
        onDone()
        // With a stored draft the save runs even when empty, so the emptied message replaces the
        // old draft.
        if (!hasContent && draftUid == null) return
        // Launched on ioScope so the save can still finish after the screen is gone and
        // viewModelScope is cancelled.
        ioScope.launch {
            val saved = saveDraft()
            withContext(Dispatchers.Main) { onResult(saved) }
        }
    }

    private fun scheduleAutosave() {
        // No autosave while sending, so a draft of the message being queued is not written.
        if (_sending.value || repo == null) return
        autosaveJob?.cancel()
        // Each edit cancels and restarts the timer, so continuous typing saves once, 2500 ms after
        // the last change.
        autosaveJob = viewModelScope.launch(Dispatchers.IO) {
            delay(2500)
            saveDraft()
        }
    }

    fun setSubject(value: String) { _subject.value = value; scheduleAutosave() }
    fun setBody(value: String) { _body.value = value; scheduleAutosave() }

    private fun withSignature(body: String) = MimeBuilder.appendSignature(body, _signature.value)

    /**
     * Appends the current message to the Drafts folder flagged \Draft, then deletes
     * the draft it replaces. Returns whether a draft was stored.
     */
    suspend fun saveDraft(): Boolean {
        val repository = repo ?: return false
        return draftLock.withLock {
            // Rechecked under the lock because state may have changed while waiting for a
            // concurrent save or the outbox hand-off.
            if (!hasContent() && draftUid == null) return@withLock false
            try {
                val key = draftKey ?: UUID.randomUUID().toString().also { draftKey = it }
                val outgoing = buildOutgoing().copy(draftKey = key)
                val raw = MimeBuilder.build(outgoing)
                val targetFolder = draftsFolder
                // A null UID means nothing was stored; draftUid then stays as it was.
                val newUid = repository.appendToFolder(targetFolder, raw, listOf("\\Draft"))
                if (newUid != null) {
                    val old = draftUid
                    draftUid = newUid
                    // The old draft is deleted only after the new one is stored, so a failed
                    // append leaves the previous draft in place; an identical UID is not deleted.
                    if (old != null && old != newUid) repository.deleteUids(draftsFolder, listOf(old))
                    true
                } else false
            } catch (_: Exception) {
                // Any failure, including a failed delete after the append, is reported as false.
                false
            }
        }
    }

    /** Reads each picked URI into memory and adds it as an attachment; URIs that fail to read are skipped. */
    fun addAttachments(uris: List<android.net.Uri>) {
        // Runs on IO because every chosen file is read fully into memory before being attached.
        viewModelScope.launch(Dispatchers.IO) {
            val added = buildList {
                val resolver = app.contentResolver
                for (uri in uris) {
                    try {
                        // Uses the provider's display name, keeps only the part after the last
                        // '/', and falls back to "attachment" when the name is missing or blank.
                        val name = resolver.query(uri, null, null, null, null)?.use { c ->
                            if (c.moveToFirst()) {
                                c.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                                    .takeIf { it >= 0 }?.let { c.getString(it) }
                            } else null
                        }?.substringAfterLast('/')?.takeIf { it.isNotBlank() } ?: "attachment"
                        // A URI whose stream cannot be opened is skipped by continue, without an
                        // error.
                        val bytes = resolver.openInputStream(uri)?.use { it.readBytes() } ?: continue
                        add(ComposeAttachment(name, resolver.getType(uri), bytes.size, bytes))
                    } catch (_: Exception) {
                    }
                }
            }
            if (added.isNotEmpty()) {
                // New files are appended after the existing ones, in the order picked.
                _attachments.value = _attachments.value + added
                scheduleAutosave()
            }
        }
    }

    fun removeAttachment(index: Int) {
        val list = _attachments.value.toMutableList()
        // An index outside the list is ignored and schedules no save.
        if (index in list.indices) {
            list.removeAt(index)
            _attachments.value = list
            scheduleAutosave()
        }
    }

    /**
     * Matches the exact address string, so a case difference finds no identity.
     */
    private fun identityFrom(email: String) = _identities.value.firstOrNull { it.email == email }
    fun selectFrom(email: String) {
        // An address that is not a known identity is ignored; the signature swaps with From while
        // the body text is left as is.
        if (email == _fromEmail.value) return
        identities.value.firstOrNull { it.email == email }?.let {
            _fromEmail.value = email
            _signature.value = it.signature
        }
    }

    /** Adds one address, trimmed of whitespace and separators, unless it is already present. */
    fun addRecipient(field: RecipientField, raw: String) {
        val address = raw.trim().trim(',').trim(';')
        if (address.isEmpty()) return
        val list = when (field) {
            RecipientField.TO -> _to
            RecipientField.CC -> _cc
            RecipientField.BCC -> _bcc
        }
        // Duplicates are checked by exact string, so differing case counts as a new address.
        if (address !in list.value) {
            list.value = list.value + address
            scheduleAutosave()
        }
    }
    fun removeRecipient(field: RecipientField, email: String) {
        when (field) {
            // Removes every equal entry; a save is scheduled even when nothing matched.
            RecipientField.TO -> _to.value = _to.value.filter { it != email }
            RecipientField.CC -> _cc.value = _cc.value.filter { it != email }
            RecipientField.BCC -> _bcc.value = _bcc.value.filter { it != email }
        }
        scheduleAutosave()
    }

    /** Live input change: commit any complete (trailing-delimited) addresses. */
    fun setRecipientInput(field: RecipientField, text: String) {
        // Only delimited addresses are committed; the unfinished remainder stays in the input
        // field.
        val (committed, remainder) = RecipientInput.split(text)
        committed.forEach { addRecipient(field, it) }
        setInput(field, remainder)
    }

    /** Validates the recipients and From address, then queues the message in the outbox with the undo-send delay. */
    fun send() {
        // A second tap while queuing returns here.
        if (_sending.value) return
        // Text typed without a trailing delimiter becomes a recipient before validation, so it is
        // both checked and sent.
        commitPendingRecipients()
        _error.value = null
        android.util.Log.d("SEND", "send() invoked id=$messageId")
        val allRecipients = (to.value + cc.value + bcc.value)
        if (allRecipients.isEmpty()) { _error.value = "Add at least one recipient."; return }
        // Reports the first invalid address, checking To, then Cc, then Bcc.
        allRecipients.firstOrNull { !isValidEmail(it) }?.let { bad ->
            _error.value = "\"$bad\" isn't a valid email address. Tap it to fix, or remove it."
            return
        }
        val from = fromEmail.value
        if (from.isBlank()) { _error.value = "Choose a From address."; return }
        // The message is queued under the signed-in account's email, while From may be any
        // identity.
        val creds = auth.activeCreds() ?: run { _error.value = "Not signed in."; return }

        _sending.value = true
        _error.value = null
        // Together with the sending check in scheduleAutosave, this stops a draft of this message
        // being saved after it is queued.
        autosaveJob?.cancel()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val outgoing = buildOutgoing()
                val raw = MimeBuilder.build(outgoing)
                // With five recipients a to e the preview is "a, b, c +2".
                val preview = (to.value + cc.value + bcc.value).take(3).joinToString(", ") +
                    if (allRecipients.size > 3) " +${allRecipients.size - 3}" else ""
                // Taken under the lock so a save in progress finishes first and the outbox
                // receives the draftUid it produced.
                draftLock.withLock {
                    app.outbox.enqueue(
                        account = creds.email,
                        from = from,
                        recipients = to.value + cc.value,
                        bcc = bcc.value,
                        subject = subject.value,
                        toSummary = preview,
                        bytes = raw,
                        undoDelayMs = app.prefs.undoSendMs,
                        draftsFolder = draftsFolder,
                        sentFolder = sentFolder,
                        draftUid = draftUid,
                        draftKey = draftKey,
                    )
                    draftUid = null   // the replaced draft was handed to the outbox
                }
                _sent.value = true
            } catch (e: Exception) {
                // On failure sent stays false and sending is cleared, so the user can try again.
                _error.value = "Couldn't queue the message: ${e.message}"
            } finally {
                _sending.value = false
            }
        }
    }

    /**
     * Invalid addresses are dropped here; send has already rejected them, so this mainly affects
     * drafts.
     */
    private fun buildOutgoing(): OutgoingMessage {
        val from = fromEmail.value
        val identity = identityFrom(from)
        return OutgoingMessage(
            fromEmail = from,
            fromName = identity?.name?.takeIf { it.isNotBlank() },
            to = to.value.filter(::isValidEmail),
            cc = cc.value.filter(::isValidEmail),
            bcc = bcc.value.filter(::isValidEmail),
            subject = subject.value,
            textBody = withSignature(body.value),
            attachments = attachments.value.map {
                // The size stored in ComposeAttachment is not passed on; only name, type and bytes
                // are.
                OutgoingAttachment(it.fileName, it.mimeType, it.bytes)
            },
            inReplyTo = entryPrefill?.inReplyTo,
            references = entryPrefill?.references,
            messageId = messageId,
        )
    }

    private fun isValidEmail(s: String): Boolean = RecipientInput.isValidEmail(s)
    fun clearError() { _error.value = null }

    /**
     * Commits any text still typed in the recipient fields as recipients.
     * [send] calls this before validating the recipient lists.
     */
    fun commitPendingRecipients() {
        // Runs over every RecipientField value, each through commitRecipientInput.
        RecipientField.values().forEach(::commitRecipientInput)
    }

    /** Adds every address found in the field's pending text and clears the field. */
    fun commitRecipientInput(field: RecipientField) {
        val raw = inputOf(field)
        if (raw.isBlank()) return
        // Unlike setRecipientInput, all addresses in the text are taken, including a last one with
        // no trailing delimiter.
        RecipientInput.all(raw).forEach { addRecipient(field, it) }
        setInput(field, "")
    }

    override fun onCleared() {
        super.onCleared()
    }

    /** Keeps the Drafts and Sent folder names current. */
    fun updateFolders(list: List<FolderEntity>) {
        // Same keep-if-absent rule as applyEntry, so an empty list changes nothing.
        list.firstOrNull { it.type == "DRAFTS" }?.name?.let { draftsFolder = it }
        list.firstOrNull { it.type == "SENT" }?.name?.let { sentFolder = it }
    }
}
