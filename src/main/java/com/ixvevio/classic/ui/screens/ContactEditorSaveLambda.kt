/*
 * Renders the editor's Save action for a top bar. When tapped, it builds a ContactData from the
 * editor's field states through `ContactEditor$build`, runs it through VCard.normalise and passes
 * the result to onSave. If either step throws ContactInvalid, the message goes into errorDelegate
 * and onSave is not called.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.ixvevio.classic.contacts.ContactData
import com.ixvevio.classic.contacts.ContactInvalid
import com.ixvevio.classic.contacts.LabeledValue
import com.ixvevio.classic.contacts.VCard

/**
 * The fields are held as MutableState and SnapshotStateList rather than plain values, so the click
 * reads whatever the user has typed at the moment of tapping.
 */
internal class ContactEditorSaveLambda(
    private val onSave: (ContactData) -> Unit,
    private val givenDelegate: MutableState<String>,
    private val familyDelegate: MutableState<String>,
    private val orgDelegate: MutableState<String>,
    private val titleDelegate: MutableState<String>,
    private val notesDelegate: MutableState<String>,
    private val emails: SnapshotStateList<FieldRow>,
    private val phones: SnapshotStateList<FieldRow>,
    private val errorDelegate: MutableState<String?>
) {
    @Composable
    operator fun invoke(topAppBar: RowScope) {
        TextButton(
            onClick = {
                try {
                    // onSave receives only the normalised contact, never the raw built one.
                    onSave(
                        VCard.normalise(
                            `ContactEditor$build`(
                                emails,
                                phones,
                                givenDelegate,
                                familyDelegate,
                                orgDelegate,
                                titleDelegate,
                                notesDelegate
                            )
                        )
                    )
                } catch (invalid: ContactInvalid) {
                    // Stores the exception's message for display elsewhere; exceptions of other
                    // types are not caught here.
                    errorDelegate.value = invalid.message
                }
            },
            modifier = Modifier.testTag("contact_save")
        ) {
            Text("Save")
        }
    }
}
