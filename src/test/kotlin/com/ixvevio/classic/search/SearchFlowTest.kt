package com.ixvevio.classic.search

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.ViewModelProvider
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.MainActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import androidx.compose.ui.semantics.SemanticsNode
import com.ixvevio.classic.auth.AccountCreds
import com.ixvevio.classic.auth.AccountStore
import com.ixvevio.classic.contacts.ContactsRepository
import com.ixvevio.classic.data.ContactEntity
import com.ixvevio.classic.data.MailDatabase
import com.ixvevio.classic.data.MailDatabases
import com.ixvevio.classic.data.MailRepository
import com.ixvevio.classic.testing.TestServers
import com.ixvevio.classic.testing.Ui
import com.ixvevio.classic.ui.screens.MailboxViewModel
import com.ixvevio.classic.ui.screens.ReaderState
import java.io.File
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Search as the overlay drives MailboxViewModel: the cache first, then Dovecot's SEARCH. */
@RunWith(RobolectricTestRunner::class)
class SearchFlowTest {
    private val context get() = RuntimeEnvironment.getApplication()

    private class Account(val email: String, val db: MailDatabase, val repo: MailRepository)

    private fun mail(email: String, from: String, subject: String, date: String, id: String, attach: Boolean = false) =
        "From: $from\nTo: $email\nSubject: $subject\nDate: $date\nMessage-ID: <$id@mail.example>\n" +
            if (!attach) "\nAbout the invoice.\n" else "MIME-Version: 1.0\n" +
                "Content-Type: multipart/mixed; boundary=\"b\"\n\n--b\nContent-Type: text/plain\n\nThe invoice.\n" +
                "--b\nContent-Type: application/pdf; name=\"invoice.pdf\"\nContent-Disposition: attachment; " +
                "filename=\"invoice.pdf\"\nContent-Transfer-Encoding: base64\n\nJVBERi0xLjQK\n--b--\n"

    /** Sets the received date Dovecot keeps for message <[id]@mail.example> (its maildir file's mtime). */
    private fun backdate(email: String, id: String, epochMs: Long) {
        val maildir = File(TestServers.root, "dovecot/mail/mail.example/${email.substringBefore('@')}/Maildir")
        listOf("new", "cur").flatMap { File(maildir, it).listFiles().orEmpty().toList() }
            .first { "<$id@mail.example>" in it.readText() }.setLastModified(epochMs)
    }

    /**
     * A Dovecot account with four invoices: Alice's of March 2026 and Bob's in the cache, Alice's
     * of December 2024 and of June 2025 (with a PDF) on the server only.
     */
    private fun account(): Account = runBlocking {
        val email = TestServers.newUser()
        val alice = "Alice <alice@mail.example>"
        TestServers.deliver(email, mail(email, alice, "Invoice March", "Thu, 5 Mar 2026 09:00:00 +0000", "a1"))
        TestServers.deliver(email, mail(email, "Bob <bob@mail.example>", "Invoice from Bob", "Wed, 4 Mar 2026 09:00:00 +0000", "b1"))
        TestServers.deliver(email, mail(email, alice, "Annual invoice 2024", "Mon, 2 Dec 2024 09:00:00 +0000", "a2"))
        TestServers.deliver(email, mail(email, alice, "Invoice June", "Sun, 1 Jun 2025 09:00:00 +0000", "a3", attach = true))
        backdate(email, "a2", 1733130000000L)
        backdate(email, "a3", 1748768400000L)
        val creds = AccountCreds(email, TestServers.PASSWORD, TestServers.IMAP_HOST, TestServers.IMAP_PORT, TestServers.IMAP_HOST, 465, "ssl")
        val db = MailDatabases.forAccount(context, email)
        val repo = MailRepository(db, AccountStore(context), credsProvider = { creds })
        repo.refreshFolders()
        repo.syncFolderFast("INBOX")
        for (m in db.messageDao().byFolderOnce("INBOX").filter { it.dateEpochMs < 1767225600000L }) {
            repo.deleteCachedMessage("INBOX", m.uid)
        }
        Account(email, db, repo)
    }

    /** Polls [check] (the search runs on the view model's IO coroutine). */
    private fun await(what: String, check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!check()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(50)
        }
    }

    /**
     * The last node whose text is or contains [text] (a result row merges subject, sender and
     * snippet); the overlay comes after the inbox list in the tree.
     */
    private fun Ui.nodeWith(text: String, exact: Boolean = false): SemanticsNode? =
        nodes().lastOrNull { if (exact) textOf(it) == text else text in textOf(it) }

    @Test
    @Config(application = Application::class)
    fun localThenServerNarrowingHistoryAndPeople() = runBlocking {
        val a = account()
        a.db.contactDao().upsert(ContactEntity("personal", "c1", "e1",
            "BEGIN:VCARD\r\nVERSION:3.0\r\nUID:c1\r\nFN:Carol\r\nEMAIL:carol@mail.example\r\nEND:VCARD\r\n",
            "Carol", "carol@mail.example", "", "carol carol@mail.example"))
        val contacts = ContactsRepository(a.db.contactDao(), { null }, { setOf(a.email) })
        val vm = MailboxViewModel(AccountStore(context), a.db, SearchHistory(context), repo = a.repo, contactsRepo = contacts)
        val watch = CoroutineScope(Dispatchers.Unconfined)
        try {
            val order = Collections.synchronizedList(mutableListOf<String>())
            watch.launch { vm.localHits.collect { if (it.isNotEmpty()) order += "local" } }
            watch.launch { vm.serverHits.collect { if (it.isNotEmpty()) order += "server" } }
            vm.setSearchActive(true)

            // Cached matches first, then the older ones from the server (the cached one not again).
            vm.setSearchQuery("from:alice invoice")
            await("server hits") { vm.serverHits.value.isNotEmpty() }
            assertEquals(listOf("Invoice March"), vm.localHits.value.map { it.subject })
            assertEquals(listOf("Invoice June", "Annual invoice 2024"), vm.serverHits.value.map { it.subject })
            assertEquals(listOf("local", "server"), order.distinct())

            // has:attachment needs the server; a date bound narrows both halves.
            vm.setSearchQuery("from:alice has:attachment")
            await("attachment hits") { vm.serverHits.value.isNotEmpty() }
            assertEquals(listOf("Invoice June"), vm.serverHits.value.map { it.subject })
            assertTrue(vm.localHits.value.isEmpty())
            vm.setSearchQuery("invoice before:2025-01-01")
            await("dated hits") { vm.serverHits.value.isNotEmpty() }
            assertEquals(listOf("Annual invoice 2024"), vm.serverHits.value.map { it.subject })
            assertTrue(vm.localHits.value.isEmpty())

            // Each query lands in the history, newest first, kept across view models; an empty
            // query clears the results.
            vm.setSearchQuery("")
            assertTrue(vm.localHits.value.isEmpty() && vm.serverHits.value.isEmpty())
            val recent = listOf("invoice before:2025-01-01", "from:alice has:attachment", "from:alice invoice")
            assertEquals(recent, vm.recentSearches.value)
            assertEquals(recent, SearchHistory(context).recent())

            // People: senders from the cache and the address book, as (email, name).
            vm.loadContacts()
            await("contacts") { vm.contacts.value.size >= 3 }
            assertTrue(vm.contacts.value.containsAll(listOf(
                "carol@mail.example" to "Carol", "alice@mail.example" to "Alice", "bob@mail.example" to "Bob")))

            // Closing the overlay clears the query and the results.
            vm.setSearchActive(false)
            assertEquals("", vm.searchQuery.value)
        } finally {
            watch.cancel()
            a.repo.closeConnections()
            MailDatabases.drop(context, a.email)
        }
    }

    @Test
    fun searchBarOpensTheOverlayWithPeopleResultsAndHistory() {
        val a = account()
        // Robolectric's default network has no capabilities; give it internet access.
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(
            cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) },
        )
        val app = context as IxvevioApp
        app.accountStore.addAccount(
            AccountCreds(a.email, TestServers.PASSWORD, TestServers.IMAP_HOST, TestServers.IMAP_PORT, TestServers.IMAP_HOST, 465, "ssl"),
        )
        app.prefs.onboardingSeen = true
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val ui = Ui(activity)
        try {
            // The inbox's search bar opens the overlay.
            ui.waitUntil("search bar") { ui.nodeWith("Search in") != null }
            ui.tap(ui.nodeWith("Search in")!!)
            val vm = ViewModelProvider(activity)["mailbox_${a.email}", MailboxViewModel::class.java]
            assertTrue(vm.searchActive.value)
            // The overlay gathers people as it opens; a chip shows the name and searches the address.
            ui.waitUntil("people") { ui.nodeWith("Alice", exact = true) != null }
            ui.tap(ui.nodeWith("Alice", exact = true)!!)
            assertEquals("from:alice@mail.example", vm.searchQuery.value)
            ui.waitUntil("results") { ui.nodeWith("On this device") != null && ui.nodeWith("Invoice June") != null }

            // All folders: the rows name their folder.
            ui.tap(ui.nodeWith("Search all folders")!!)
            assertTrue(vm.searchAllFolders.value)
            ui.waitUntil("all folders") { ui.nodeWith("Searching all folders") != null && ui.nodeWith("· INBOX") != null }

            // An empty query shows the recent searches; tapping one runs it again.
            vm.setSearchQuery("")
            ui.waitUntil("history") { ui.nodeWith("Recent searches") != null && ui.nodeWith("from:alice@mail.example", exact = true) != null }
            ui.tap(ui.nodeWith("from:alice@mail.example", exact = true)!!)

            // A result opens in the reader: its row names the folder, unlike the inbox row behind.
            ui.waitUntil("results again") {
                !vm.searching.value && ui.nodeWith("Invoice June")?.let { "· INBOX" in ui.textOf(it) } == true
            }
            ui.tap(ui.nodeWith("Invoice June")!!)
            ui.waitUntil("reader") { vm.reader.value is ReaderState.Ready }
            assertEquals("Invoice June", (vm.reader.value as ReaderState.Ready).message.subject)
        } finally {
            a.repo.closeConnections()
        }
    }
}
