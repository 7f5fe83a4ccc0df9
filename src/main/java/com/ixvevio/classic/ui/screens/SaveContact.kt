/*
 * Saves contact data through the repository, passing seed.existing along. On success it closes the
 * editor and points detailKey at the saved contact.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material3.SnackbarHostState
import com.ixvevio.classic.contacts.ContactData
import com.ixvevio.classic.contacts.ContactsRepository
import com.ixvevio.classic.contacts.saveContact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

internal suspend fun saveContact(repository: ContactsRepository, seed: ContactEditorSeed, data: ContactData, editing: MutableState<ContactEditorSeed?>, detailKey: MutableState<String?>, scope: CoroutineScope, snack: SnackbarHostState) {
    try {
        val existing = seed.existing
        val item = withContext(Dispatchers.IO) { repository.saveContact(data, existing) }
        // This runs only after the save returns. If the save throws, the editor stays open and the
        // error message is shown instead.
        setEditing(editing, null)
        // The key joins book and id with a slash, so book "local" and id 42 give "local/42".
        setDetailKey(detailKey, "${item.book}/${item.id}")
        showToast(scope, snack, "Saved")
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        showToast(scope, snack, ContactsRepository.describe(e))
    }
}
