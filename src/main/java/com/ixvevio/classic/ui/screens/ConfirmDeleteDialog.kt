/*
 * Builds the confirm control of the delete dialog. Its remembered action first clears
 * confirmDelete to null, then launches a coroutine in the caller's scope that runs
 * deleteContactAndNotify with the repository, item, detailKey and snackbar.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material3.SnackbarHostState
import P.k
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.ixvevio.classic.contacts.ContactItem
import com.ixvevio.classic.contacts.ContactsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ConfirmDeleteDialog(scope: CoroutineScope, confirmDelete: MutableState<Boolean?>, repository: ContactsRepository, item: ContactItem, detailKey: MutableState<String?>, snack: SnackbarHostState) {
    // The lambda is rebuilt only when scope, repository, item or detailKey change. confirmDelete
    // and snack are not keys, so it keeps the instances it was built with.
    val action = remember(scope, repository, item, detailKey) {
        { confirmDeleteAction(scope, confirmDelete, repository, item, detailKey, snack) }
    }

    // The test tag lets UI tests find this control.
    k(action, Modifier.testTag("contact_delete_confirm")) { Text("Delete") }
}

// Closes the confirmation, then deletes the contact in the background.
fun confirmDeleteAction(scope: CoroutineScope, confirmDelete: MutableState<Boolean?>, repository: ContactsRepository, item: ContactItem, detailKey: MutableState<String?>, snack: SnackbarHostState) {
    setConfirmDelete(confirmDelete, null)
    scope.launch {
        deleteContactAndNotify(repository, item, detailKey, scope, snack)
    }
}
