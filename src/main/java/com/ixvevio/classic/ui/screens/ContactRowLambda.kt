/*
 * Draws one contact as a full-width tappable row for a lazy list item, with an avatar, the title
 * and at most one subtitle line. A tap stores the key "book/id" in the shared detailKey state, and
 * the screen reads that state to open the detail view. ContactsScreenContentLambda builds the
 * row's lazy-list key from the same "book/id" string.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ixvevio.classic.contacts.ContactItem

// One contact row: avatar, name and the first e-mail or phone; a tap opens its details.
internal class ContactRowLambda(
    private val detailKey: MutableState<String?>,
    private val contact: ContactItem,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The clickable modifier comes before padding, so the touch area includes the 16dp and 8dp
        // margins and not just the content.
        Row(
            Modifier
                .fillMaxWidth()
                .clickable { detailKey.value = contact.book + "/" + contact.id }
                .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp)
                .testTag("contact_row"),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ContactAvatar(contact.title)
            Spacer(Modifier.width(14.dp))
            // weight(1f) gives the text column the width left over after the avatar and the 14dp
            // spacer, so long text is cut with an ellipsis at the row's edge instead of pushing
            // past it.
            Column(Modifier.weight(1f)) {
                Text(
                    contact.title,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodyLarge,
                )
                // The first e-mail is used when there is one, and a phone only when there are no
                // e-mails; with emails empty and phones ["555 0100"] the subtitle is "555 0100".
                val sub = contact.emails.firstOrNull() ?: contact.phones.firstOrNull()
                // The second line is dropped when there is nothing to show, or when it would
                // repeat the title, as with a contact whose title is its own address.
                if (sub != null && sub != contact.title) {
                    Text(
                        sub,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}
