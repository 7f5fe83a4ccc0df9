/*
 * Emits the two tabs inside the TabRow of ContactsScreenContentLambda. A click writes 0 or 1 into
 * the shared tab state, which sets the selection here, the TabRow indicator and the empty-list
 * text. Each label comes from ContactsTabLabel with that tab's list.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.ixvevio.classic.contacts.ContactItem

// Tab row content: one tab for the user's own contacts, one for other people.
internal class TabsContentLambda(
    private val tab: MutableState<Int>,
    private val mine: List<ContactItem>,
    private val other: List<ContactItem>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Tab(
            selected = tab.value == 0,
            onClick = { tab.value = 0 },
            modifier = Modifier.testTag("contacts_tab_mine"),
            text = { ContactsTabLabel(mine, "My contacts") },
        )
        // This tab is emitted second, so its position in the TabRow matches index 1, the value its
        // click writes.
        Tab(
            selected = tab.value == 1,
            onClick = { tab.value = 1 },
            modifier = Modifier.testTag("contacts_tab_other"),
            text = { ContactsTabLabel(other, "Other") },
        )
    }
}
