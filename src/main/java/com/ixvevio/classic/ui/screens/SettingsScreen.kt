/*
 * Builds the settings screen as one scrolling column of sections, and below the scaffold a set of
 * dialogs, each shown while its editing state is non-null or true. Each section shows a remembered
 * state copied from a stored preference. A tap writes the new value to its store first and then
 * updates that copy, so the screen redraws from the value just saved. The internal functions at
 * the end do the work that is not drawing: switching or removing accounts, binding swipe actions,
 * choosing a sync mode, toggling folder notifications, restarting push through applyPushSyncMode,
 * and sharing the crash log.
 */
package com.ixvevio.classic.ui.screens

import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.R
import com.ixvevio.classic.auth.AccountStore
import com.ixvevio.classic.auth.AccountSummary
import com.ixvevio.classic.auth.Identity
import com.ixvevio.classic.auth.IdentityStore
import com.ixvevio.classic.data.FolderEntity
import com.ixvevio.classic.diag.CrashLog
import com.ixvevio.classic.push.PushSettings
import com.ixvevio.classic.push.SyncMode
import com.ixvevio.classic.swipe.SwipeAction
import com.ixvevio.classic.swipe.SwipeSettings
import com.ixvevio.classic.ui.images.ReaderPrefs
import com.ixvevio.classic.update.UpdatePrefs
import com.ixvevio.classic.update.UpdateWorker

/** Undo-send delays offered, in milliseconds (0 sends at once). */
private val UNDO_SEND_CHOICES = listOf(0L, 5_000L, 10_000L, 20_000L, 30_000L)

/**
 * Settings of the active account [currentEmail]: the accounts, its sending identities and
 * signatures, swipe actions, sync mode and per-folder notifications for [folders], remote images,
 * theme, undo-send delay, list and notification toggles and updates. Each choice is stored at
 * once where its reader looks for it; [onDismiss] closes the screen (also on Back).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    store: IdentityStore,
    currentEmail: String,
    app: IxvevioApp,
    accountStore: AccountStore,
    accounts: List<AccountSummary>,
    folders: List<FolderEntity>,
    onDismiss: () -> Unit,
) {
    // Sync mode and notifications belong to the account shown, the rest is app-wide.
    val pushSettings = remember(currentEmail) { PushSettings(app, currentEmail) }
    // These two are remembered without keys, so each is built once while the screen stays in
    // composition, unlike pushSettings, which is rebuilt whenever currentEmail changes.
    val readerPrefs = remember { ReaderPrefs(app) }
    val updatePrefs = remember { UpdatePrefs(app) }
    // Keyed on store, so a different IdentityStore re-reads the list. Every edit below writes to
    // the store and then reassigns this state from store.identities(), so the list shown is a
    // fresh read and is never patched in place.
    val identities = remember(store) { mutableStateOf(store.identities()) }
    // A non-null value opens the signature dialog for that identity. signature holds the draft
    // text, seeded from identity.signature when the row's button is tapped, so typing changes
    // nothing stored until save.
    val editingSignatureFor = remember { mutableStateOf<Identity?>(null) }
    val signature = remember { mutableStateOf("") }
    // Works like the signature editor: choosing an identity opens the name dialog, and
    // identityName holds the draft seeded from identity.name.
    val editingNameFor = remember { mutableStateOf<Identity?>(null) }
    val identityName = remember { mutableStateOf("") }
    // The add button clears newEmail and newName before setting this flag. Each opening therefore
    // starts empty, even though cancel leaves the typed text in place.
    val showAddDialog = remember { mutableStateOf(false) }
    val newEmail = remember { mutableStateOf("") }
    val newName = remember { mutableStateOf("") }
    // Both sides are read once from app.swipeSettings; applySwipeAction later writes the store and
    // then these states.
    val swipeLeft = remember { mutableStateOf(app.swipeSettings.leftAction()) }
    val swipeRight = remember { mutableStateOf(app.swipeSettings.rightAction()) }
    // The side whose picker is open; null means no swipe dialog is shown.
    val editingSwipe = remember { mutableStateOf<SwipeDirection?>(null) }
    // Keyed on pushSettings, so after an account change the shown mode is read again from the new
    // account's settings.
    val syncMode = remember(pushSettings) { mutableStateOf(pushSettings.syncMode()) }
    val editingSync = remember { mutableStateOf(false) }
    // Holds only folders toggled while the screen is open; a missing key falls back to
    // pushSettings when drawn. For example, after turning "INBOX" off the map holds INBOX=false
    // and that row reads false without asking pushSettings. Keyed on pushSettings, so an account
    // change starts with an empty map.
    val notifyOn = remember(pushSettings) { mutableStateMapOf<String, Boolean>() }
    val imagePolicy = remember { mutableStateOf(readerPrefs.imagePolicy()) }
    val editingImages = remember { mutableStateOf(false) }
    // Read from the repository's flow rather than a local copy, so a chip tap changes the
    // selection only through setMode and the value the flow then emits.
    val theme by app.themeRepository.mode.collectAsState()
    // These four copy app.prefs once; each of their toggles writes app.prefs first and then its
    // copy here.
    val undoSendMs = remember { mutableStateOf(app.prefs.undoSendMs) }
    val compactList = remember { mutableStateOf(app.prefs.compactList) }
    val prefetchOnCellular = remember { mutableStateOf(app.prefs.prefetchOnCellular) }
    val markReadButton = remember { mutableStateOf(app.prefs.notifyMarkReadButton) }
    val autoUpdate = remember { mutableStateOf(updatePrefs.autoUpdate()) }
    // A single lambda shared by the sync picker and every folder toggle, so both restart push in
    // the same way.
    val applySync: () -> Unit = { applyPushSyncMode(app) }

    // Back closes the screen through the same onDismiss as the top bar's button.
    BackHandler(onBack = onDismiss)
    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletonsSettingsScreen.lambda1,
                navigationIcon = {
                    IconButton(onClick = onDismiss, modifier = Modifier.testTag("settings_back"), content = ComposableSingletonsSettingsScreen.lambda2)
                },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 8.dp).testTag("settings_list"),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            SectionTitle(stringResource(R.string.settings_accounts), stringResource(R.string.settings_accounts_hint))
            for (summary in accounts) {
                AccountSettingsCard(
                    summary = summary,
                    isActive = summary.email.equals(currentEmail, ignoreCase = true),
                    onSwitch = { switchAccount(app, accountStore, summary) },
                    onRename = { name -> accountStore.setDisplayName(summary.email, name) },
                    onRemove = { removeAccount(app, accountStore, summary) },
                )
            }

            SectionTitle(stringResource(R.string.settings_identities), stringResource(R.string.settings_identities_hint))
            // canRemove is false when a single identity is left, which hides that identity's
            // remove button.
            for (identity in identities.value) {
                IdentityRow(identity, canRemove = identities.value.size > 1,
                    onEditSignature = {
                        signature.value = identity.signature
                        editingSignatureFor.value = identity
                    },
                    onEditName = {
                        identityName.value = identity.name
                        editingNameFor.value = identity
                    },
                    onRemove = {
                        store.remove(identity.email)
                        identities.value = store.identities()
                    },
                )
            }
            // Clears both drafts before opening the add dialog.
            TextButton(
                onClick = {
                    newEmail.value = ""
                    newName.value = ""
                    showAddDialog.value = true
                },
                modifier = Modifier.testTag("identity_add"),
                content = ComposableSingletonsSettingsScreen.lambda4,
            )

            SectionTitle(stringResource(R.string.swipe_settings_title), stringResource(R.string.swipe_settings_hint))
            // These rows only record which side is being edited; the picker dialog further down
            // does the storing.
            ChoiceRow(stringResource(R.string.swipe_left), swipeActionLabel(swipeLeft.value), "swipe_left") { editingSwipe.value = SwipeDirection.LEFT }
            ChoiceRow(stringResource(R.string.swipe_right), swipeActionLabel(swipeRight.value), "swipe_right") { editingSwipe.value = SwipeDirection.RIGHT }

            SectionTitle(stringResource(R.string.settings_sync_mode), stringResource(R.string.settings_sync_mode_hint))
            // Opens the sync picker; selectSyncMode stores the choice and restarts push.
            ChoiceRow(stringResource(R.string.settings_sync_mode), syncModeLabel(syncMode.value), "sync_mode") { editingSync.value = true }

            SectionTitle(stringResource(R.string.settings_notifications), stringResource(R.string.settings_notifications_hint))
            // With no folders, a short note takes the place of the toggles.
            if (folders.isEmpty()) {
                Text(stringResource(R.string.settings_no_folders), style = MaterialTheme.typography.bodySmall)
            }
            for (folder in folders) {
                // A toggle made on this screen wins over the stored value. Otherwise the stored
                // per-folder value is read on every recomposition.
                val enabled = notifyOn[folder.name] ?: pushSettings.folderNotificationsEnabled(folder.name)
                // The label uses displayLabel, while the map key, the stored setting and the test
                // tag all use folder.name.
                ToggleRow(folder.displayLabel, enabled, "notify_" + folder.name) { on ->
                    setFolderNotifications(pushSettings, folder, notifyOn, applySync, on)
                }
            }
            // Written to app.prefs first, then mirrored, so the switch shows the value that was
            // saved.
            ToggleRow("Mark read button on notifications", markReadButton.value, "notify_mark_read") { on ->
                app.prefs.notifyMarkReadButton = on
                markReadButton.value = on
            }

            SectionTitle(stringResource(R.string.settings_images), stringResource(R.string.settings_images_hint))
            ChoiceRow(stringResource(R.string.settings_images), imagePolicyLabel(imagePolicy.value), "images") { editingImages.value = true }

            SectionTitle(stringResource(R.string.theme_section_title), null)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The three stored mode strings. A chip is selected only when the flow's value
                // equals its string exactly, so any other stored value selects no chip.
                for ((mode, label) in listOf("system" to R.string.theme_system, "light" to R.string.theme_light, "dark" to R.string.theme_dark)) {
                    FilterChip(
                        selected = theme == mode,
                        onClick = { app.themeRepository.setMode(mode) },
                        label = { Text(stringResource(label)) },
                        modifier = Modifier.testTag("theme_$mode"),
                    )
                }
            }

            SectionTitle(stringResource(R.string.settings_general), null)
            Text("Undo send", style = MaterialTheme.typography.bodyLarge)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The label divides by 1000, so 5_000 shows "5 s" and 0 shows "Off". Selection
                // compares exact milliseconds, so a stored value not in the list selects no chip.
                for (ms in UNDO_SEND_CHOICES) {
                    FilterChip(
                        selected = undoSendMs.value == ms,
                        onClick = {
                            app.prefs.undoSendMs = ms
                            undoSendMs.value = ms
                        },
                        label = { Text(if (ms == 0L) "Off" else "${ms / 1000} s") },
                        modifier = Modifier.testTag("undo_send_$ms"),
                    )
                }
            }
            // Same pattern as the other toggles: write app.prefs, then update the shown copy.
            ToggleRow("Compact list", compactList.value, "compact_list") { on ->
                app.prefs.compactList = on
                compactList.value = on
            }
            ToggleRow("Load messages ahead on mobile data", prefetchOnCellular.value, "prefetch_cellular") { on ->
                app.prefs.prefetchOnCellular = on
                prefetchOnCellular.value = on
            }

            SectionTitle(stringResource(R.string.settings_about), null)
            // Stored through updatePrefs before the switch is updated.
            ToggleRow(stringResource(R.string.settings_auto_update), autoUpdate.value, "auto_update") { on ->
                updatePrefs.setAutoUpdate(on)
                autoUpdate.value = on
            }
            Text(stringResource(R.string.settings_auto_update_hint), style = MaterialTheme.typography.bodySmall)
            // Asks UpdateWorker for a check right away, passing the application object.
            TextButton(onClick = { UpdateWorker.checkNow(app) }, modifier = Modifier.testTag("check_updates"), content = ComposableSingletonsSettingsScreen.lambda5)
            // Builds and launches the share chooser; see shareProblemReport.
            TextButton(onClick = { shareProblemReport(app) }, modifier = Modifier.testTag("share_report"), content = ComposableSingletonsSettingsScreen.lambda6)
        }
    }

    // Swipe action picker for the side being edited.
    editingSwipe.value?.let { direction ->
        AlertDialog(
            onDismissRequest = { editingSwipe.value = null },
            confirmButton = ComposableSingletonsSettingsScreen.lambda7,
            dismissButton = { TextButton(onClick = { editingSwipe.value = null }, content = ComposableSingletonsSettingsScreen.lambda8) },
            title = { Text(stringResource(if (direction == SwipeDirection.LEFT) R.string.swipe_left else R.string.swipe_right)) },
            text = {
                Column {
                    // Snooze needs a time picked per thread, so it is never bound to a swipe.
                    for (action in SwipeAction.entries.filter { it != SwipeAction.SNOOZE }) {
                        // One call stores the action, shows it on the matching side and closes the
                        // dialog.
                        TextButton(
                            onClick = { applySwipeAction(direction, app.swipeSettings, action, swipeLeft, swipeRight, editingSwipe) },
                            modifier = Modifier.fillMaxWidth().testTag("swipe_action_" + action.key),
                        ) { Text(swipeActionLabel(action)) }
                    }
                }
            },
        )
    }

    // Offers every SyncMode entry, with no filtering.
    if (editingSync.value) {
        AlertDialog(
            onDismissRequest = { editingSync.value = false },
            confirmButton = ComposableSingletonsSettingsScreen.lambda9,
            dismissButton = { TextButton(onClick = { editingSync.value = false }, content = ComposableSingletonsSettingsScreen.lambda19) },
            title = { Text(stringResource(R.string.settings_sync_mode)) },
            text = {
                Column {
                    for (mode in SyncMode.entries) {
                        // selectSyncMode stores the mode, updates the row, closes the dialog and
                        // only then restarts push.
                        TextButton(
                            onClick = { selectSyncMode(pushSettings, mode, applySync, syncMode, editingSync) },
                            modifier = Modifier.fillMaxWidth().testTag("sync_" + mode.name),
                        ) { Text(syncModeLabel(mode)) }
                    }
                }
            },
        )
    }

    // The options and their saving come from ImagePolicyOptions.get, which receives the prefs, the
    // shown policy and the open flag.
    if (editingImages.value) {
        AlertDialog(
            onDismissRequest = { editingImages.value = false },
            confirmButton = ComposableSingletonsSettingsScreen.lambda9,
            dismissButton = { TextButton(onClick = { editingImages.value = false }, content = ComposableSingletonsSettingsScreen.lambda10) },
            title = ComposableSingletonsSettingsScreen.lambda11,
            text = { ImagePolicyOptions.get(readerPrefs, imagePolicy, editingImages) },
        )
    }

    // The save button, cancel button and text field come from separate helpers that share the
    // draft, the identity list state and the open flag.
    editingSignatureFor.value?.let { identity ->
        AlertDialog(
            onDismissRequest = { editingSignatureFor.value = null },
            confirmButton = { SignatureSaveButton.get(store, identity, signature, identities, editingSignatureFor) },
            dismissButton = { SignatureCancelButton.get(editingSignatureFor) },
            title = { Text(stringResource(R.string.settings_signature_title) + " · " + identity.email) },
            text = { SignatureField.get(signature) },
        )
    }

    // Save stores the trimmed draft, so "  Ann " is stored as "Ann". It then reloads the list and
    // closes the dialog. A blank name makes IdentityRow fall back to the address.
    editingNameFor.value?.let { identity ->
        AlertDialog(
            onDismissRequest = { editingNameFor.value = null },
            confirmButton = {
                TextButton(onClick = {
                    store.setDisplayName(identity.email, identityName.value.trim())
                    identities.value = store.identities()
                    editingNameFor.value = null
                }, modifier = Modifier.testTag("identity_name_save"), content = ComposableSingletonsSettingsScreen.lambda12)
            },
            dismissButton = { TextButton(onClick = { editingNameFor.value = null }, content = ComposableSingletonsSettingsScreen.lambda13) },
            title = { Text(identity.email) },
            text = {
                OutlinedTextField(
                    value = identityName.value,
                    onValueChange = { identityName.value = it },
                    label = ComposableSingletonsSettingsScreen.lambda18,
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag("identity_name_field"),
                )
            },
        )
    }

    // The confirm helper receives both drafts, the identity list state and the open flag; the
    // cancel helper only clears the flag.
    if (showAddDialog.value) {
        AlertDialog(
            onDismissRequest = { showAddDialog.value = false },
            confirmButton = { SettingsScreenAddAliasConfirmButton(store, newEmail, newName, identities, showAddDialog)() },
            dismissButton = { SettingsScreenAddAliasCancelButton(showAddDialog)() },
            title = ComposableSingletonsSettingsScreen.lambda16,
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Bound to newEmail, which the add button clears before the dialog opens.
                    OutlinedTextField(
                        value = newEmail.value,
                        onValueChange = { newEmail.value = it },
                        label = ComposableSingletonsSettingsScreen.lambda17,
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth().testTag("identity_new_email"),
                    )
                    // Reuses the display-name label of the name dialog's field.
                    OutlinedTextField(
                        value = newName.value,
                        onValueChange = { newName.value = it },
                        label = ComposableSingletonsSettingsScreen.lambda18,
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth().testTag("identity_new_name"),
                    )
                }
            },
        )
    }
}

/** A sending identity with its name, address and signature, and its edit and remove buttons. */
@Composable
private fun IdentityRow(
    identity: Identity,
    canRemove: Boolean,
    onEditSignature: () -> Unit,
    onEditName: () -> Unit,
    onRemove: () -> Unit,
) {
    // Test tags for the row and its buttons are built from the email, so each identity's row can
    // be found by its address.
    Column(modifier = Modifier.fillMaxWidth().testTag("identity_" + identity.email)) {
        // A blank name falls back to the address, so an identity with no name shows its email on
        // two lines.
        Text(identity.name.ifBlank { identity.email }, fontWeight = FontWeight.SemiBold)
        Text(identity.email, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // A blank signature shows a placeholder string instead; longer signatures are cut off
        // after two lines.
        Text(
            identity.signature.ifBlank { stringResource(R.string.settings_no_signature) },
            style = MaterialTheme.typography.bodySmall,
            maxLines = 2,
        )
        Row {
            TextButton(onClick = onEditName, modifier = Modifier.testTag("identity_name_" + identity.email)) {
                Text(stringResource(R.string.settings_display_name))
            }
            // Seeds the signature draft and opens the signature dialog through onEditSignature.
            TextButton(onClick = onEditSignature, modifier = Modifier.testTag("identity_signature_" + identity.email), content = ComposableSingletonsSettingsScreen.lambda30)
            // The last identity stays: IdentityStore.remove refuses it anyway.
            if (canRemove) {
                TextButton(onClick = onRemove, modifier = Modifier.testTag("identity_remove_" + identity.email), content = ComposableSingletonsSettingsScreen.lambda31)
            }
        }
        // Separates consecutive identities.
        HorizontalDivider()
    }
}

@Composable
private fun SectionTitle(title: String, hint: String?) {
    // Adds 8 dp above the title on top of the column's own 8 dp spacing, setting sections apart
    // from the row before.
    Spacer(modifier = Modifier.height(8.dp))
    Text(title, style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.primary)
    // Sections passed a null hint show only their title.
    if (hint != null) Text(hint, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/** A setting with its current value and a "Change" button that opens its picker. */
@Composable
private fun ChoiceRow(title: String, value: String, tag: String, onChange: () -> Unit) {
    // weight(1f) gives the two texts all the width the button leaves.
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.bodyLarge)
            // Tags are derived from tag, so "sync_mode" gives "sync_mode_value" here and
            // "sync_mode_change" on the button.
            Text(value, style = MaterialTheme.typography.bodySmall, modifier = Modifier.testTag(tag + "_value"))
        }
        TextButton(onClick = onChange, modifier = Modifier.testTag(tag + "_change"), content = ComposableSingletonsSettingsScreen.lambda3)
    }
}

@Composable
private fun ToggleRow(title: String, checked: Boolean, tag: String, onChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
        // The title takes the remaining width, which pushes the switch to the end of the row.
        Text(title, style = MaterialTheme.typography.bodyLarge, modifier = Modifier.weight(1f))
        // The switch shows whatever checked is passed in; it changes only after onChange updates
        // the caller's state.
        Switch(checked = checked, onCheckedChange = onChange, modifier = Modifier.testTag(tag))
    }
}

@Composable
private fun swipeActionLabel(action: SwipeAction): String = stringResource(
    when (action) {
        // Every SwipeAction maps to a string; a new entry would fail this exhaustive when until it
        // is mapped.
        SwipeAction.ARCHIVE -> R.string.swipe_action_archive
        SwipeAction.DELETE -> R.string.swipe_action_delete
        SwipeAction.MARK_READ -> R.string.swipe_action_mark_read
        SwipeAction.MARK_UNREAD -> R.string.swipe_action_mark_unread
        // SNOOZE shares the Move label. It is left out of the picker, so it can only appear if it
        // was stored elsewhere.
        SwipeAction.MOVE, SwipeAction.SNOOZE -> R.string.swipe_action_move
        SwipeAction.NONE -> R.string.swipe_action_none
    },
)

@Composable
private fun syncModeLabel(mode: SyncMode): String = stringResource(
    when (mode) {
        // Exhaustive over the three modes; PERIODIC_15 uses the periodic label.
        SyncMode.PUSH -> R.string.settings_sync_push
        SyncMode.PERIODIC_15 -> R.string.settings_sync_periodic
        SyncMode.MANUAL -> R.string.settings_sync_manual
    },
)

/** Makes [summary] the active account; the bound database and push of the old one are dropped first. */
internal fun switchAccount(app: IxvevioApp, accountStore: AccountStore, summary: AccountSummary) {
    // rebindAccount runs while the old account is still the active one in accountStore, before
    // switchTo makes summary's account active.
    app.rebindAccount()
    accountStore.switchTo(summary.email)
}

/** Forgets [summary]'s account; when it is the active one its bound database and push go first. */
internal fun removeAccount(app: IxvevioApp, accountStore: AccountStore, summary: AccountSummary) {
    // Only removing the active account rebinds. closeOtherRepos runs in both cases, after the
    // account is gone from the store.
    if (accountStore.isActive(summary.email)) app.rebindAccount()
    accountStore.removeAccount(summary.email)
    app.closeOtherRepos()
}

/** Binds [action] to the swipe [direction], shows it and closes the picker. */
internal fun applySwipeAction(
    direction: SwipeDirection,
    settings: SwipeSettings,
    action: SwipeAction,
    left: MutableState<SwipeAction>,
    right: MutableState<SwipeAction>,
    editing: MutableState<SwipeDirection?>,
) {
    // The store is written before the shown state on either side, and the picker closes last,
    // whichever side was edited.
    when (direction) {
        SwipeDirection.LEFT -> {
            settings.setLeftAction(action)
            left.value = action
        }
        SwipeDirection.RIGHT -> {
            settings.setRightAction(action)
            right.value = action
        }
    }
    editing.value = null
}

/** Stores the account's sync [mode] and applies it to the running push at once. */
internal fun selectSyncMode(
    settings: PushSettings,
    mode: SyncMode,
    apply: () -> Unit,
    shown: MutableState<SyncMode>,
    editing: MutableState<Boolean>,
) {
    // The mode is stored before apply() runs, so the restarted push reads the new mode.
    settings.setSyncMode(mode)
    shown.value = mode
    editing.value = false
    apply()
}

/** Turns notifications for [folder] on or off; [apply] restarts the push, which then reads which folders it watches. */
internal fun setFolderNotifications(
    settings: PushSettings,
    folder: FolderEntity,
    shown: SnapshotStateMap<String, Boolean>,
    apply: () -> Unit,
    enabled: Boolean,
) {
    // Stored before apply() for the same reason: the restarted push reads the folder list afresh,
    // with this change included.
    settings.setFolderNotificationsEnabled(folder.name, enabled)
    shown[folder.name] = enabled
    apply()
}

/**
 * Re-applies the active account's sync mode to its push controller, if one is bound. A running
 * push keeps the folders it started with, so it is stopped and started again.
 */
internal fun applyPushSyncMode(app: IxvevioApp) {
    // With no controller bound nothing happens, but the stored settings remain and are used when
    // push starts later.
    app.pushController?.run { stop(); start() }
}

/** Offers the crash log to any app that takes text (mail, chat, notes). */
internal fun shareProblemReport(app: IxvevioApp) {
    // With no crash log file the text is empty, and the share sheet still opens with only the
    // subject.
    val file = CrashLog.file(app)
    val text = if (file.isFile) file.readText() else ""
    val send = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, "Problem report")
        .putExtra(Intent.EXTRA_TEXT, text)
    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
    // context, not from an Activity. A null chooser title uses the system default.
    app.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
