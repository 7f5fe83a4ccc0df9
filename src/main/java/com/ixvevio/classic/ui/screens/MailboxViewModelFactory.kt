/*
 * Supplies MailboxViewModel instances to ViewModelProvider, holding the account, database, search
 * history, identity, last-folder and repository dependencies and handing them unchanged to each
 * view model it creates.
 */
package com.ixvevio.classic.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixvevio.classic.auth.AccountStore
import com.ixvevio.classic.auth.IdentityStore
import com.ixvevio.classic.contacts.ContactsRepository
import com.ixvevio.classic.data.LastFolderRegistry
import com.ixvevio.classic.data.MailDatabase
import com.ixvevio.classic.data.MailRepository
import com.ixvevio.classic.search.SearchHistory

/**
 * Leaving out isMetered makes every check report an unmetered network, and leaving out contacts
 * passes null to the view model.
 */
class MailboxViewModelFactory(
    private val accountStore: AccountStore,
    private val mailDb: MailDatabase,
    private val searchHistory: SearchHistory,
    private val identityStore: IdentityStore,
    private val lastFolders: LastFolderRegistry,
    private val repo: MailRepository,
    // Tells whether the active network is metered.
    private val isMetered: () -> Boolean = { false },
    // Optional contacts source handed to the view model.
    private val contacts: ContactsRepository? = null,
) : ViewModelProvider.Factory {
  // modelClass is never consulted: each call builds a new MailboxViewModel from the same stored
  // dependencies and casts it to the requested type.
  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel> create(modelClass: Class<T>): T =
      MailboxViewModel(
          accountStore,
          mailDb,
          searchHistory,
          identityStore,
          lastFolders,
          repo,
          isMetered,
          contacts,
      )
          as T
}
