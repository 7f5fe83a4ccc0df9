/*
 * Renders the editable form for one contact from state holders that the caller creates and passes
 * in. Each field writes its edits straight back into those MutableState and SnapshotStateList
 * objects, so the caller reads the current values from the same objects when it saves. The email
 * and phone lists are edited in place: rows are appended, removed or cleared, and each row keeps
 * its own FieldRow value. An optional error message is shown above the fields whenever the caller
 * sets one.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * Scaffold content of the contact editor: the form fields of one contact.
 */
internal class ContactEditorContent(
    private val given: MutableState<String>,
    private val family: MutableState<String>,
    private val org: MutableState<String>,
    private val title: MutableState<String>,
    private val emails: SnapshotStateList<FieldRow>,
    private val phones: SnapshotStateList<FieldRow>,
    private val notes: MutableState<String>,
    private val error: MutableState<String?>,
) {
    /**
     * As an operator invoke, the instance itself can be passed as Scaffold content, which receives
     * the scaffold's inner padding.
     */
    @Composable
    operator fun invoke(pad: PaddingValues) {
        // The scaffold padding comes first so the content clears the bars, then scrolling, then a
        // 16dp horizontal inset inside the scrolling area.
        val col = Modifier.padding(pad).fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)
        Column(modifier = col, verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
            val err = error.value
            // The message appears only while error holds a non-null string; setting it back to
            // null removes it.
            if (err != null) Text(err, color = MaterialTheme.colorScheme.error, modifier = Modifier.testTag("contact_error"))
            OutlinedTextField(
                value = given.value, onValueChange = { given.value = it },
                label = { GivenNameLabel() }, singleLine = true, modifier = Modifier.fillMaxWidth().testTag("contact_given"),
            )
            OutlinedTextField(
                value = family.value, onValueChange = { family.value = it },
                label = { FamilyNameLabel() }, singleLine = true, modifier = Modifier.fillMaxWidth().testTag("contact_family"),
            )
            OutlinedTextField(
                value = org.value, onValueChange = { org.value = it },
                label = { OrganizationLabel() }, singleLine = true, modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                value = title.value, onValueChange = { title.value = it },
                label = { JobTitleLabel() }, singleLine = true, modifier = Modifier.fillMaxWidth(),
            )
            Text("Email", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelLarge)
            // The row index feeds the test tags, so three rows are tagged contact_email_0 to
            // contact_email_2, and after row 0 is removed the remaining two are retagged 0 and 1.
            emails.forEachIndexed { i, row ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(
                        value = row.value, onValueChange = { row.value = it },
                        label = { EmailFieldLabel() }, singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                        modifier = Modifier.weight(1f).testTag("contact_email_$i"),
                    )
                    // The last remaining row is cleared instead of removed.
                    IconButton(onClick = {
                        if (emails.size > 1) {
                            // Removing from the SnapshotStateList triggers recomposition, so the
                            // indexes captured by the other rows' handlers are rebuilt from the
                            // shorter list.
                            emails.removeAt(i)
                        } else {
                            row.value = ""
                        }
                    }) { RemoveEmailIcon() }
                }
            }
            // The new row is appended at the end and starts with whatever value FieldRow's
            // constructor gives it.
            TextButton(onClick = { emails.add(FieldRow()) }, modifier = Modifier.testTag("contact_add_email")) { AddEmailLabel() }
            Text("Phone", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelLarge)
            // Phones follow the same rules as emails: the index is used in the test tags, and the
            // last remaining row is cleared instead of removed.
            phones.forEachIndexed { i, row ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(
                        value = row.value, onValueChange = { row.value = it },
                        label = { PhoneFieldLabel() }, singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                        modifier = Modifier.weight(1f).testTag("contact_phone_$i"),
                    )
                    // The last remaining row is cleared instead of removed.
                    IconButton(onClick = {
                        if (phones.size > 1) {
                            phones.removeAt(i)
                        } else {
                            row.value = ""
                        }
                    }) { RemovePhoneIcon() }
                }
            }
            TextButton(onClick = { phones.add(FieldRow()) }) { AddPhoneLabel() }
            // Notes is not single-line, so it accepts line breaks and opens at a height of at
            // least three lines.
            OutlinedTextField(
                value = notes.value, onValueChange = { notes.value = it },
                label = { NotesLabel() }, minLines = 3, modifier = Modifier.fillMaxWidth(),
            )
            // Leaves empty space below the notes field at the end of the scrolled content.
            Spacer(Modifier.height(24.dp))
        }
    }
}
