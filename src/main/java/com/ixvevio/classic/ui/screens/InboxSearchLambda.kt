/*
 * Bridges the view model's search state to the search screen. Each State value is read during
 * composition and passed down, so the screen recomposes when any of them changes. Each user action
 * goes straight back to a view model setter or action. Leaving the overlay clears the view model's
 * search-active flag rather than any local state.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.ixvevio.classic.search.SearchHit

// Search screen content shown on top of the inbox.
internal class InboxSearchLambda(
    private val vm: MailboxViewModel,
    private val searchQuery: androidx.compose.runtime.State<String>,
    private val searchAllFolders: androidx.compose.runtime.State<Boolean>,
    private val folderLabel: androidx.compose.runtime.State<String>,
    private val localHits: androidx.compose.runtime.State<List<SearchHit>>,
    private val serverHits: androidx.compose.runtime.State<List<SearchHit>>,
    private val searching: androidx.compose.runtime.State<Boolean>,
    private val recentSearches: androidx.compose.runtime.State<List<String>>,
    private val contacts: androidx.compose.runtime.State<List<com.ixvevio.classic.ui.contacts.ContactItem>>,
) {
    @Composable
    operator fun invoke() {
        // People suggestions are gathered each time the overlay opens.
        LaunchedEffect(Unit) { vm.loadContacts() }
        // Local and server hits arrive as separate states and are passed on unmerged.
        SearchScreen(
            query = searchQuery.value,
            allFolders = searchAllFolders.value,
            folderLabel = folderLabel.value,
            localHits = localHits.value,
            serverHits = serverHits.value,
            searching = searching.value,
            recentSearches = recentSearches.value,
            contacts = contacts.value,
            onQueryChange = { vm.setSearchQuery(it) },
            onAllFoldersChange = { vm.setSearchAllFolders(it) },
            onBack = { vm.setSearchActive(false) },
            onOpenHit = { vm.openSearchHit(it) },
        )
    }
}
