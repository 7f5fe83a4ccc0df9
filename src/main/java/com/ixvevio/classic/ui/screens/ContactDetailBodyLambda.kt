/*
 * Lays out a contact's detail page as one vertically scrolling, centred column. The column shows
 * the avatar, the name, an optional title and organisation line, an optional add-to-mine button,
 * then email rows, phone rows and notes. The constructor captures the contact and the callbacks,
 * and invoking the instance with the scaffold's PaddingValues renders the page. Email taps go to
 * onEmail, while phone taps start the system dialer directly through the given context.
 */
package com.ixvevio.classic.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ixvevio.classic.contacts.ContactData
import com.ixvevio.classic.contacts.ContactItem

internal class ContactDetailBodyLambda(
    private val item: ContactItem,
    private val data: ContactData,
    private val onSaveToMine: () -> Unit,
    private val onEmail: (String) -> Unit,
    private val context: Context
) {
    @Composable
    operator fun invoke(pad: PaddingValues) {
        // The scaffold padding comes before fillMaxSize and scrolling so the content starts inside
        // the bars. The 20dp side padding comes after verticalScroll, so it applies to the
        // scrolled content.
        Column(
            modifier = Modifier
                .padding(pad)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ContactAvatar(item.title, 88.dp)
            Spacer(Modifier.height(12.dp))
            Text(
                item.title,
                modifier = Modifier.testTag("contact_title"),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.headlineSmall
            )
            // Blank parts are dropped before joining. Title "Engineer" with a blank org gives
            // "Engineer", both filled gives "Engineer · Sales", and both blank gives an empty
            // string, which the next check hides.
            val subtitle = listOf(data.title, data.org).filter { !it.isBlank() }.joinToString(" \u00b7 ")
            if (subtitle.length > 0) {
                Text(
                    subtitle,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            // Only contacts flagged isOther get this button, which hands control to onSaveToMine.
            if (item.isOther) {
                Spacer(Modifier.height(12.dp))
                Button(onClick = onSaveToMine, modifier = Modifier.testTag("contact_add_to_mine")) {
                    Text("Add to my contacts")
                }
            }
            Spacer(Modifier.height(16.dp))
            Column(Modifier.fillMaxWidth()) {
                // Emails come before phones, each list in its own order. Tapping an email row
                // passes that entry's v to onEmail rather than starting an activity here.
                for (value in data.emails) {
                    DetailRow(Icons.Filled.Email, value.v, value.t, "Email " + value.v) {
                        onEmail(value.v)
                    }
                }
                for (value in data.phones) {
                    DetailRow(Icons.Filled.Phone, value.v, value.t, "Call " + value.v) {
                        // Opens the dialer; a missing dialer app is ignored
                        runCatching {
                            // The number is percent-encoded so characters such as '#' are not read
                            // as part of the URI structure. NEW_TASK lets startActivity work when
                            // the context is not an Activity.
                            context.startActivity(
                                Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(value.v)))
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        }
                    }
                }
                // Whitespace-only notes count as absent, so the divider and the heading appear
                // only when there is real text.
                if (!data.notes.isBlank()) {
                    HorizontalDivider(Modifier.padding(vertical = 12.dp))
                    Text(
                        "Notes",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelLarge
                    )
                    Text(
                        data.notes,
                        modifier = Modifier.padding(top = 4.dp),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
    }
}
