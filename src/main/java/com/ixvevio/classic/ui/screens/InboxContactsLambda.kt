/*
 * Renders the contacts screen for the active account and turns its two callbacks into writes on
 * state holders passed in by the caller. Closing clears the visibility flag and the start value.
 * Choosing an email fills a compose prefill with that single address, issues a fresh token, hides
 * contacts, closes any open reader through the view model, and then shows compose.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ixvevio.classic.IxvevioApp
import java.util.UUID

// Contacts screen content shown from the inbox.
internal class InboxContactsLambda(
    private val activeEmail: String?,
    private val composeToken: androidx.compose.runtime.MutableState<String?>,
    private val reader: androidx.compose.runtime.State<ReaderState?>,
    private val vm: MailboxViewModel,
    private val showCompose: androidx.compose.runtime.MutableState<Boolean>,
    private val app: IxvevioApp,
    private val showContacts: androidx.compose.runtime.MutableState<Boolean>,
    private val contactsStart: androidx.compose.runtime.MutableState<String?>,
    private val composePrefill: androidx.compose.runtime.MutableState<ComposePrefill?>,
    private val contactsStartName: androidx.compose.runtime.MutableState<String?>,
) {
    @Composable
    operator fun invoke() {
        // The repository is looked up again only when activeEmail changes; a null email is passed
        // on as an empty string.
        val contactsRepo = remember(activeEmail) {
            app.contactsFor(activeEmail ?: "")
        }
        // When no repository is found, nothing is drawn and the contacts flag is left as it is.
        if (contactsRepo != null) {
            ContactsScreen(
                contactsRepo,
                { closeContacts(showContacts, contactsStart) },
                { email ->
                    onEmailChosen(
                        vm = vm,
                        composePrefill = composePrefill,
                        composeToken = composeToken,
                        showContacts = showContacts,
                        reader = reader,
                        showCompose = showCompose,
                        email = email,
                    )
                },
                contactsStart.value,
                contactsStartName.value,
            )
        }
    }

    companion object {
        private fun onEmailChosen(
            vm: MailboxViewModel,
            composePrefill: androidx.compose.runtime.MutableState<ComposePrefill?>,
            composeToken: androidx.compose.runtime.MutableState<String?>,
            showContacts: androidx.compose.runtime.MutableState<Boolean>,
            reader: androidx.compose.runtime.State<ReaderState?>,
            showCompose: androidx.compose.runtime.MutableState<Boolean>,
            email: String,
        ) {
            composePrefill.value = ComposePrefill(listOf(email))
            // Each pick gets a new random token, so the value differs even when the same address
            // is chosen twice in a row.
            composeToken.value = UUID.randomUUID().toString()
            showContacts.value = false
            // Close the open message before showing compose.
            if (reader.value != null) { vm.closeReader() }
            showCompose.value = true
        }

        private fun closeContacts(
            showContacts: androidx.compose.runtime.MutableState<Boolean>,
            contactsStart: androidx.compose.runtime.MutableState<String?>,
        ) {
            showContacts.value = false
            // Clearing the start value means the next opening does not reuse it unless the caller
            // sets it again.
            contactsStart.value = null
        }
    }
}
