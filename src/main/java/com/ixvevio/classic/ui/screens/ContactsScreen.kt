/*
 * Shows one account's address book from the repository's item and status flows, with the screen's
 * state kept in remembered MutableStates. Those states choose what is stacked in a Box: the list
 * Scaffold first, then the detail when detailKey resolves to an item, the editor when a seed is
 * set, and the snackbar last. The small setter and toast helpers write the same states and the
 * same snackbar, so lambdas built elsewhere act on this screen. Import and export first run a
 * system document picker, then pass the chosen URI and the snackbar to the repository helpers.
 * Back unwinds the layers one at a time.
 */
package com.ixvevio.classic.ui.screens

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixvevio.classic.contacts.ContactData
import com.ixvevio.classic.contacts.ContactItem
import com.ixvevio.classic.contacts.ContactMapper
import com.ixvevio.classic.contacts.ContactsRepository
import com.ixvevio.classic.contacts.LabeledValue
import com.ixvevio.classic.contacts.VCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The address book of one account: My contacts and Other in two tabs with letter headers, search,
 * refresh, import and export of .vcf files, and above the list a contact's detail, the editor and
 * the delete confirmation. [startEmail] (with [startName]) opens the editor for a new contact
 * with that address; [onCompose] writes to an address shown in a detail.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContactsScreen(
    repo: ContactsRepository,
    onBack: () -> Unit,
    onCompose: (String) -> Unit,
    startEmail: String?,
    startName: String?,
) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val snack = remember { SnackbarHostState() }
    // The items flow starts as an empty list until its first emission, so the list begins empty on
    // every opening.
    val all = repo.items.collectAsState(emptyList())
    val status = repo.status.collectAsState()
    val query = remember { mutableStateOf("") }
    val searching = remember { mutableStateOf(false) }
    val menu = remember { mutableStateOf(false) }
    // 0 shows My contacts; any other value shows Other (see `shown`).
    val tab = remember { mutableStateOf(0) }
    // The key is "book/id", matching how `detail` is looked up below.
    val detailKey = remember { mutableStateOf<String?>(null) }
    val editing = remember { mutableStateOf<ContactEditorSeed?>(null) }
    // Only true opens the dialog; null closes it, and false would act the same as null.
    val confirmDelete = remember { mutableStateOf<Boolean?>(null) }
    // This is set just before the exporter launches, so the picker's result callback knows which
    // export was asked for.
    val exportAll = remember { mutableStateOf(false) }
    // A cancelled picker returns null, and then nothing is imported.
    val importer = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) scope.launch { importFromPicker(repo, ctx, uri, scope, snack) }
    }
    // "text/vcard" is the MIME type of the file created at the location the user picks.
    val exporter = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/vcard")) { uri ->
        if (uri != null) scope.launch { exportFromPicker(repo, exportAll, ctx, uri, scope, snack) }
    }

    // Each opening syncs the address book once.
    LaunchedEffect(repo) { repo.refresh() }
    // "Add to contacts" from the reader opens the editor for a new contact with that address.
    LaunchedEffect(startEmail) {
        // startName defaults to "", so an address with no name still opens the editor. Keyed on
        // startEmail, so another address reopens the editor, while recomposing with the same one
        // does not.
        if (startEmail != null) setEditing(editing, ContactEditorSeed(null, startEmail, startName.orEmpty()))
    }
    // Back closes the editor, then the detail, then the search, then the screen.
    BackHandler {
        // Each press closes only the top layer: editor, then detail, then search. Closing the
        // search also clears the query, so the full list returns.
        when {
            editing.value != null -> setEditing(editing, null)
            detailKey.value != null -> setDetailKey(detailKey, null)
            searching.value -> { searching.value = false; query.value = "" }
            else -> onBack()
        }
    }

    // Grouped by letter, as the list's headers need, then by name.
    val matching = all.value.filter { ContactMapper.matches(it, it.search, query.value) }
        .sortedWith(compareBy({ contactLetter(it.title) }, { it.title.lowercase() }))
    // Both tabs come from the filtered list, so tab counts follow the search. Sorting is by
    // letter, then lowercase title: "9x", "anna" and "Bob" give "#", "A" and "B", and "#" sorts
    // before every capital letter.
    val mine = matching.filter { !it.isOther }
    val other = matching.filter { it.isOther }
    // Any tab value other than 0 selects Other.
    val shown = if (tab.value == 0) mine else other

    // Children are drawn in order, so whatever comes later sits on top of what came before.
    Box(Modifier.fillMaxSize()) {
        Scaffold(
            modifier = Modifier.testTag("contacts"),
            topBar = {
                TopAppBar(
                    title = {
                        if (searching.value) {
                            // While searching, the search field replaces the title.
                            TextField(
                                value = query.value,
                                onValueChange = { query.value = it },
                                placeholder = { lambda_1(currentComposer, 0) },
                                singleLine = true,
                                modifier = Modifier.fillMaxWidth().testTag("contacts_search"),
                            )
                        } else {
                            Text("Contacts")
                        }
                    },
                    navigationIcon = {
                        IconButton(onClick = {
                            if (searching.value) { searching.value = false; query.value = "" } else onBack()
                        }) { lambda_2(currentComposer, 0) }
                    },
                    actions = {
                        if (!searching.value) {
                            // The search icon is hidden while a search is open, because the
                            // navigation icon then closes the search instead of leaving.
                            IconButton(onClick = { searching.value = true }) { lambda_3(currentComposer, 0) }
                        }
                        IconButton(onClick = { scope.launch { repo.refresh() } }) { lambda_4(currentComposer, 0) }
                        IconButton(onClick = { menu.value = true }, Modifier.testTag("contacts_menu")) {
                            lambda_5(currentComposer, 0)
                        }
                        DropdownMenu(expanded = menu.value, onDismissRequest = { menu.value = false }) {
                            // Three vCard MIME types are accepted, so files labelled any of these
                            // ways can be picked.
                            DropdownMenuItem(text = { lambda_6(currentComposer, 0) }, onClick = {
                                menu.value = false
                                importer.launch(arrayOf("text/vcard", "text/x-vcard", "text/directory"))
                            })
                            // This choice exports without Other (exportAll false); the next item
                            // sets it true. Both suggest the same file name.
                            DropdownMenuItem(text = { lambda_7(currentComposer, 0) }, onClick = {
                                menu.value = false
                                exportAll.value = false
                                exporter.launch("contacts.vcf")
                            })
                            DropdownMenuItem(text = { lambda_8(currentComposer, 0) }, onClick = {
                                menu.value = false
                                exportAll.value = true
                                exporter.launch("contacts.vcf")
                            })
                        }
                    },
                )
            },
            floatingActionButton = {
                FloatingActionButton(
                    onClick = { setEditing(editing, ContactEditorSeed(null, null)) },
                    modifier = Modifier.testTag("contacts_new"),
                ) { lambda_9(currentComposer, 0) }
            },
            content = { pad -> ContactsScreenContentLambda(shown, tab, detailKey, status, mine, other, all, query)(pad) },
        )

        // A key whose contact went away (deleted, moved to My contacts) shows the list again.
        val detail = all.value.firstOrNull { it.book + "/" + it.id == detailKey.value }
        // The detail is looked up in the unfiltered items, so an open detail stays shown even when
        // the search would hide its row.
        if (detail != null) {
            ContactDetail(
                item = detail,
                onBack = { setDetailKey(detailKey, null) },
                onEdit = { setEditing(editing, ContactEditorSeed(detail, null)) },
                onDelete = { setConfirmDelete(confirmDelete, true) },
                onSaveToMine = { scope.launch { addToContacts(repo, detail, scope, snack) } },
                onEmail = onCompose,
            )
            // The dialog is nested under the detail, so it shows only while that contact still
            // resolves.
            if (confirmDelete.value == true) {
                AlertDialog(
                    onDismissRequest = { setConfirmDelete(confirmDelete, null) },
                    confirmButton = { ConfirmDeleteDialog(scope, confirmDelete, repo, detail, detailKey, snack) },
                    dismissButton = { ConfirmDeleteDismissButton(confirmDelete) },
                    title = { lambda_14() },
                    text = { lambda_13() },
                )
            }
        }
        // Reading the seed once lets the null check hold for the save closure, which then keeps
        // the seed the editor was opened with.
        val seed = editing.value
        if (seed != null) {
            ContactEditor(seed, { setEditing(editing, null) }) { data ->
                scope.launch { saveContact(repo, seed, data, editing, detailKey, scope, snack) }
            }
        }
        // Hosted last in the Box, so snackbars appear above the detail and the editor.
        SnackbarHost(snack, Modifier.align(Alignment.BottomCenter))
    }
}

/** One contact's card: its fields, with write and call actions, edit and delete in the top bar. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ContactDetail(
    item: ContactItem,
    onBack: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onSaveToMine: () -> Unit,
    onEmail: (String) -> Unit,
) {
    val ctx = LocalContext.current
    // Only the first card in the raw text is used; if parsing yields none, the detail shows the
    // name alone. It is re-parsed only when the item passed in differs from the last one.
    val data = remember(item) { VCard.parse(item.raw).firstOrNull()?.let { VCard.toData(it) } ?: ContactData(item.name) }
    Scaffold(
        modifier = Modifier.testTag("contact_detail"),
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = { ContactDetailBackNavLambda(onBack)() },
                actions = { ContactDetailTopBarLambda(onEdit, onDelete)(this) },
            )
        },
        content = { pad -> ContactDetailBodyLambda(item, data, onSaveToMine, onEmail, ctx)(pad) },
    )
}

/** The form for a new contact or an edit of [seed]'s contact; [onSave] gets the checked fields. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ContactEditor(seed: ContactEditorSeed, onCancel: () -> Unit, onSave: (ContactData) -> Unit) {
    // The elvis covers both cases. A new contact gets the seed's name and, when the seed has an
    // email, that one address. An existing contact whose raw text yields no card also falls back
    // to the seed's name and email.
    val start = remember(seed) {
        seed.existing?.let { e -> VCard.parse(e.raw).firstOrNull()?.let { VCard.toData(it) } }
            ?: ContactData(seed.name, emails = listOfNotNull(seed.email?.let { LabeledValue(it) }))
    }
    // A name without its parts (a display name, an FN-only card) is edited as the first name.
    val given = remember(seed) {
        // For example, an FN-only card "Ann Lee" opens with given "Ann Lee" and family "".
        mutableStateOf(if (start.given.isEmpty() && start.family.isEmpty()) start.name else start.given)
    }
    val family = remember(seed) { mutableStateOf(start.family) }
    val org = remember(seed) { mutableStateOf(start.org) }
    val title = remember(seed) { mutableStateOf(start.title) }
    val notes = remember(seed) { mutableStateOf(start.notes) }
    // An empty list becomes one blank row, so the form always shows at least one email field and
    // one phone field.
    val emails = remember(seed) { start.emails.map { FieldRow(it.v, it.t) }.ifEmpty { listOf(FieldRow()) }.toMutableStateList() }
    val phones = remember(seed) { start.phones.map { FieldRow(it.v, it.t) }.ifEmpty { listOf(FieldRow()) }.toMutableStateList() }
    // Every field is keyed on the seed, so opening the editor for another contact starts from
    // fresh values.
    val error = remember(seed) { mutableStateOf<String?>(null) }
    Scaffold(
        modifier = Modifier.testTag("contact_editor"),
        topBar = {
            TopAppBar(
                title = { ContactEditorTitleLambda(seed)() },
                navigationIcon = { ContactEditorCancelLambda(onCancel)() },
                actions = { ContactEditorSaveLambda(onSave, given, family, org, title, notes, emails, phones, error)(this) },
            )
        },
        content = { pad -> ContactEditorContent(given, family, org, title, emails, phones, notes, error)(pad) },
    )
}

/** The editor's fields as contact data; the name is left to [VCard.normalise] to make from its parts. */
internal fun `ContactEditor$build`(
    emails: SnapshotStateList<FieldRow>,
    phones: SnapshotStateList<FieldRow>,
    given: MutableState<String>,
    family: MutableState<String>,
    org: MutableState<String>,
    title: MutableState<String>,
    notes: MutableState<String>,
): ContactData = ContactData(
    given = given.value,
    family = family.value,
    org = org.value,
    title = title.value,
    notes = notes.value,
    emails = emails.map { LabeledValue(it.value, it.label) },
    phones = phones.map { LabeledValue(it.value, it.label) },
)

// The editor's labels.
@Composable internal fun GivenNameLabel() { lambda_21(currentComposer, 0) }
@Composable internal fun FamilyNameLabel() { lambda_22(currentComposer, 0) }
@Composable internal fun OrganizationLabel() { lambda_23(currentComposer, 0) }
@Composable internal fun JobTitleLabel() { lambda_24(currentComposer, 0) }
@Composable internal fun EmailFieldLabel() { lambda_25(currentComposer, 0) }
@Composable internal fun RemoveEmailIcon() { lambda_26(currentComposer, 0) }
/**
 * The RowScope variants pass their receiver on, because those lambdas are written for a row.
 */
@Composable internal fun RowScope.AddEmailLabel() { lambda_27(this, currentComposer, 0) }
@Composable internal fun PhoneFieldLabel() { lambda_28(currentComposer, 0) }
@Composable internal fun RemovePhoneIcon() { lambda_29(currentComposer, 0) }
@Composable internal fun RowScope.AddPhoneLabel() { lambda_30(this, currentComposer, 0) }
@Composable internal fun NotesLabel() { lambda_31(currentComposer, 0) }

/** A tab's title with the number of contacts it holds. */
@Composable
internal fun ContactsTabLabel(list: List<ContactItem>, label: String) {
    // "Other" with three contacts reads "Other (3)"; an empty tab shows the label without a count.
    Text(if (list.isEmpty()) label else "$label (${list.size})")
}

/** A centred line of explanation where the list has nothing to show. */
@Composable
internal fun Notice(text: String) {
    Text(
        text,
        Modifier.fillMaxWidth().padding(24.dp).testTag("contacts_notice"),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/** The letter a title is listed under: its first letter upper-cased, "#" for anything else. */
internal fun contactLetter(title: String): String =
    title.firstOrNull()?.takeIf { it.isLetter() }?.uppercase() ?: "#"

/** A round badge with the title's letter. */
@Composable
internal fun ContactAvatar(title: String, size: Dp = 40.dp) {
    Box(
        Modifier.size(size).clip(CircleShape).background(MaterialTheme.colorScheme.primaryContainer),
        contentAlignment = Alignment.Center,
    ) {
        // Avatars larger than 56dp use the headline style; at 56dp or smaller the title style
        // applies.
        Text(
            contactLetter(title),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = if (size > 56.dp) MaterialTheme.typography.headlineMedium else MaterialTheme.typography.titleMedium,
        )
    }
}

/** One email address or phone number of a detail, with its type; a tap runs [onClick]. */
@Composable
internal fun DetailRow(icon: ImageVector, value: String, label: String, contentDescription: String, onClick: () -> Unit) {
    // The description is set on the whole row and the icon has none, so the row is announced as
    // one item.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp)
            .semantics { this.contentDescription = contentDescription },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, tint = MaterialTheme.colorScheme.primary)
        Spacer(Modifier.width(16.dp))
        Column {
            Text(value, style = MaterialTheme.typography.bodyLarge)
            if (label.isNotBlank()) {
                Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/** Shows [msg] in the screen's snackbar. */
internal fun showToast(scope: CoroutineScope, snack: SnackbarHostState, msg: String) {
    // Each message gets its own coroutine, because showSnackbar suspends until the snackbar is
    // dismissed. Messages sent meanwhile wait their turn.
    scope.launch { snack.showSnackbar(msg) }
}

/** Shows [msg] in the screen's snackbar. */
internal fun toast(scope: CoroutineScope, snack: SnackbarHostState, msg: String) = showToast(scope, snack, msg)

/** Shows [msg] in the screen's snackbar. */
internal fun contactsScreenToast(scope: CoroutineScope, snack: SnackbarHostState, msg: String) = showToast(scope, snack, msg)

/** Opens (true) or closes (null) the delete confirmation. */
fun setConfirmDelete(state: MutableState<Boolean?>, value: Boolean?) {
    state.value = value
}

/** Opens the editor with [seed], or closes it with null. */
internal fun setEditing(state: MutableState<ContactEditorSeed?>, seed: ContactEditorSeed?) {
    // A non-null seed draws the editor over everything except the snackbar.
    state.value = seed
}

/** Shows the contact with this "book/id" key, or the list with null. */
internal fun setDetailKey(state: MutableState<String?>, key: String?) {
    // A key that matches no item shows no detail, so this alone doesn't decide what is drawn.
    state.value = key
}

/** Whether the export takes Other too. */
internal fun isExportAll(state: MutableState<Boolean>): Boolean = state.value

/** Deletes [item] on the server and here, closing its detail, and says how it went. */
suspend fun deleteContactAndNotify(
    repo: ContactsRepository,
    item: ContactItem,
    detailKey: MutableState<String?>,
    scope: CoroutineScope,
    snack: SnackbarHostState,
) = DeleteContactAction(repo, item, detailKey, scope, snack).invoke()
