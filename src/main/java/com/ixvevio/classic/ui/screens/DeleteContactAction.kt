/*
 * Deletes one contact when called from a coroutine, running the repository call on the IO
 * dispatcher. detailKey is cleared and "Deleted" shown only after the call returns. Any other
 * exception leaves the detail view open and shows ContactsRepository.describe's text instead.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.ixvevio.classic.contacts.ContactItem
import com.ixvevio.classic.contacts.ContactsRepository
import com.ixvevio.classic.contacts.deleteItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

// Deletes the contact, closes its detail view and reports the result.
internal class DeleteContactAction(
    private val repo: ContactsRepository,
    private val item: ContactItem,
    private val detailKey: MutableState<String?>,
    private val scope: CoroutineScope,
    private val snack: SnackbarHostState,
) {
    suspend fun invoke() {
        try {
            withContext(Dispatchers.IO) { repo.deleteItem(item) }
            detailKey.value = null
            toast(scope, snack, "Deleted")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            toast(scope, snack, ContactsRepository.describe(e))
        }
    }
}
