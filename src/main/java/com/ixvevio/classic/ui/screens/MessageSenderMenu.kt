/*
 * Fills a message sender's dropdown menu with Reply all, Forward and Star. One entry per label
 * follows when label toggling is supplied, and Add to contacts comes last when possible. Each
 * entry first sets menuOpen to false and then runs its callback.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.ixvevio.classic.data.LabelEntity
import com.ixvevio.classic.mail.MimeParser

internal class MessageSenderMenu(
    private val onReplyAll: () -> Unit,
    private val onForward: () -> Unit,
    private val onStar: () -> Unit,
    private val onToggleLabel: ((Int) -> Unit)?,
    private val labelNames: List<LabelEntity>,
    private val from: MimeParser.MailAddress?,
    private val onAddContact: ((String, String) -> Unit)?,
    private val fromName: String?,
    private val menuOpen: MutableState<Boolean>,
    private val activeLabelIds: List<Int>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        DropdownMenuItem(
            text = { Text("Reply all") },
            onClick = remember(onReplyAll) { { menuOpen.value = false; onReplyAll() } },
        )
        DropdownMenuItem(
            text = { Text("Forward") },
            onClick = remember(onForward) { { menuOpen.value = false; onForward() } },
        )
        DropdownMenuItem(
            text = { Text("Star") },
            onClick = remember(onStar) { { menuOpen.value = false; onStar() } },
        )
        // Label entries appear only when onToggleLabel is non-null; an empty labelNames adds none.
        onToggleLabel?.let { toggle ->
            labelNames.forEach { lbl ->
                val on = activeLabelIds.contains(lbl.id)
                DropdownMenuItem(
                    text = LabelCheckmarkText(on, lbl),
                    modifier = Modifier.testTag("reader_label_${lbl.id}"),
                    onClick = remember(toggle, lbl) {
                        {
                            menuOpen.value = false
                            toggle(lbl.id)
                        }
                    },
                )
            }
        }
        val senderEmail = from?.email
        // The entry needs a callback and a non-blank sender address, so an address of only spaces
        // hides it.
        if (onAddContact != null && senderEmail != null && !senderEmail.isBlank()) {
            DropdownMenuItem(
                text = { Text("Add to contacts") },
                modifier = Modifier.testTag("reader_add_contact"),
                onClick = remember(onAddContact, senderEmail, fromName) {
                    {
                        menuOpen.value = false
                        // A missing sender name is passed on as an empty string.
                        onAddContact(senderEmail, fromName ?: "")
                    }
                },
            )
        }
    }
}
