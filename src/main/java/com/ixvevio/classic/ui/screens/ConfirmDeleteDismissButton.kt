/*
 * Builds the dialog's Cancel control, whose action sets confirmDelete to null and deletes nothing.
 */
package com.ixvevio.classic.ui.screens

import P.k
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun ConfirmDeleteDismissButton(confirmDelete: MutableState<Boolean?>) {
    // With no keys, the lambda keeps the first confirmDelete state it received.
    val action = remember { { hideConfirmDialog(confirmDelete) } }

    k(action) { Text("Cancel") }
}

fun hideConfirmDialog(confirmDelete: MutableState<Boolean?>) {
    setConfirmDelete(confirmDelete, null)
}
