/*
 * Reads a vCard file from a picked URI, imports it through the repository's importVcf extension
 * and reports the counts in the snackbar. Reading and importing each run on the IO dispatcher.
 * Cancellation is rethrown, and any other exception is shown through ContactsRepository.describe.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material3.SnackbarHostState
import android.content.Context
import android.net.Uri
import com.ixvevio.classic.contacts.ContactsRepository
import com.ixvevio.classic.contacts.importVcf as importVcfFile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun importFromPicker(repository: ContactsRepository, ctx: Context, uri: Uri, scope: CoroutineScope, snack: SnackbarHostState) {
    try {
        val s = withContext(Dispatchers.IO) {
            ctx.contentResolver.openInputStream(uri)?.use { stream ->
                String(stream.readBytes(), Charsets.UTF_8)
            } ?: ""
        }
        val result = withContext(Dispatchers.IO) { repository.importVcfFile(s) }
        showToast(
            scope,
            snack,
            "Imported " + result.created + (if (result.skipped > 0) ", " + result.skipped + " already there" else "") + (if (result.invalid > 0) ", " + result.invalid + " unreadable" else ""),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        showToast(scope, snack, ContactsRepository.describe(e))
    }
}
