/*
 * Builds the contacts screen body inside the scaffold padding, in this order: a progress bar while
 * syncing, the two-tab row, a notice for Unsupported or Failed status, an empty-list notice, then
 * the list of `shown` contacts under letter headers. Reads of tab, status, all and query are State
 * reads, so changes to them recompose this body. shown, mine and other are plain lists fixed when
 * the object is built, so new contents need a new instance. Tab clicks and row taps write back
 * into tab and detailKey.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.ixvevio.classic.contacts.ContactItem
import com.ixvevio.classic.contacts.ContactsStatus

// Screen body: sync progress, tabs, status notices and the contact list.
internal class ContactsScreenContentLambda(
    private val shown: List<ContactItem>,
    private val tab: MutableState<Int>,
    private val detailKey: MutableState<String?>,
    private val status: State<ContactsStatus>,
    private val mine: List<ContactItem>,
    private val other: List<ContactItem>,
    private val all: State<List<ContactItem>>,
    private val query: MutableState<String>,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(pad: PaddingValues) {
        Column(Modifier.padding(pad).fillMaxSize()) {
            if (status.value == ContactsStatus.Syncing) {
                LinearProgressIndicator(Modifier.fillMaxWidth())
            }
            // These classes are called, not handed on: the compiler gives a class no bridge to the
            // composable function type it implements.
            TabRow(selectedTabIndex = tab.value, tabs = { TabsContentLambda(tab, mine, other)() })
            // status.value is read once into a local so that the `is` checks can smart-cast it and
            // give access to Failed's message.
            val status1 = status.value
            if (status1 is ContactsStatus.Unsupported) {
                Notice(
                    "This account's mail server doesn't offer contacts sync. " +
                        "Contacts are available for Acme Mail accounts.",
                )
            } else if (status1 is ContactsStatus.Failed) {
                // The full notice only appears when there is nothing cached to show.
                if (all.value.isEmpty()) {
                    Notice("${status1.message} Pull the refresh button to try again.")
                } else {
                    // When contacts are cached, the error is only a small red line, so the list
                    // below stays visible.
                    Text(
                        status1.message,
                        Modifier.padding(12.dp),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // The empty-list notice waits while a sync may still fill the list, and it is skipped
            // for Unsupported, which already has its own notice.
            if (shown.isEmpty() &&
                status.value != ContactsStatus.Syncing &&
                status.value !is ContactsStatus.Unsupported
            ) {
                // The branches are checked in order, so an active search wins over the tab: a
                // query of "  bob " on tab 1 gives "No contacts match “bob”."
                Notice(
                    when {
                        query.value.isNotBlank() ->
                            "No contacts match “${query.value.trim()}”."
                        tab.value == 1 ->
                            "People you email show up here automatically " +
                                "after you send them a message."
                        else ->
                            "No contacts yet. Tap + to add one, or import a .vcf " +
                                "file from the menu."
                    },
                )
            }
            LazyColumn(Modifier.fillMaxSize().testTag("contacts_list")) {
                buildContactList(shown, tab, detailKey, this)
            }
        }
    }

    companion object {
        // Adds a letter header whenever the initial changes, then the contact's row.
        private fun buildContactList(
            list: List<ContactItem>,
            tab: MutableState<Int>,
            detailKey: MutableState<String?>,
            scope: LazyListScope,
        ) {
            // previous starts empty, so the first contact opens a section whenever its letter is
            // non-empty.
            var previous = ""
            for (item in list) {
                val letter = contactLetter(item.title)
                // A header is added only when the letter changes, so `list` must already be
                // grouped by letter; titles "Ann", "Bob", "Al" would emit key "h-0-A" twice, and
                // LazyColumn rejects duplicate keys.
                if (letter != previous) {
                    // The tab index in the key keeps header keys separate between the two tabs.
                    val headerKey = "h-" + tab.value + "-" + letter
                    scope.item(key = headerKey, content = { SectionHeaderLambda(letter)(this) })
                    previous = letter
                }
                // The book prefix keeps the same id from two books distinct; this is the same
                // string a row tap writes to detailKey.
                val rowKey = item.book + "/" + item.id
                scope.item(key = rowKey, content = { ContactRowLambda(detailKey, item)(this) })
            }
            // Trailing space below the last row.
            scope.item { Spacer(Modifier.height(80.dp)) }
        }
    }
}
