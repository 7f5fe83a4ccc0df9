/*
 * Parses the contact's stored raw vCard, saves the first card it yields through the repository on
 * the IO dispatcher, and shows a snackbar with a success message or with the text
 * ContactsRepository.describe returns for the failure.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material3.SnackbarHostState
import com.ixvevio.classic.contacts.ContactItem
import com.ixvevio.classic.contacts.ContactsRepository
import com.ixvevio.classic.contacts.VCard
import com.ixvevio.classic.contacts.saveContact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CancellationException

/**
 * Copy the shown contact into My contacts by re-parsing its raw vCard, and report the outcome
 * in a snackbar.
 */
internal suspend fun addToContacts(repository: ContactsRepository, item: ContactItem, scope: CoroutineScope, snack: SnackbarHostState) {
    try {
        val cards = VCard.parse(item.raw)
        // If parsing yields no cards, first() throws NoSuchElementException, which the generic
        // catch below reports in the snackbar.
        val card = cards.first()
        withContext(Dispatchers.IO) { repository.saveContact(VCard.toData(card), item) }
        contactsScreenToast(scope, snack, "Added to My contacts")
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the calling coroutine ends instead of showing an error
        // snackbar.
        throw e
    } catch (e: Exception) {
        contactsScreenToast(scope, snack, ContactsRepository.describe(e))
    }
}
