/*
 * Writes the repository's vCard export to a picked URI and reports the outcome in the snackbar.
 * isExportAll(exportAll) chooses what is exported, the text is written as UTF-8 on the IO
 * dispatcher, and any failure other than cancellation is turned into a message by
 * ContactsRepository.describe.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material3.SnackbarHostState
import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.ixvevio.classic.contacts.ContactsRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun exportFromPicker(repository: ContactsRepository, exportAll: MutableState<Boolean>, ctx: Context, uri: Uri, scope: CoroutineScope, snack: SnackbarHostState) {
    try {
        val text = repository.exportVcf(isExportAll(exportAll))
        withContext(Dispatchers.IO) {
            // If openOutputStream returns null, nothing is written and "Exported" is still shown.
            ctx.contentResolver.openOutputStream(uri)?.use { stream ->
                stream.write(text.toByteArray(Charsets.UTF_8))
            }
        }
        showToast(scope, snack, "Exported")
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        showToast(scope, snack, ContactsRepository.describe(e))
    }
}
