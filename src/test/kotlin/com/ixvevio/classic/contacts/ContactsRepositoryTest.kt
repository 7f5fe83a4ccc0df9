/*
 * Exercises ContactsRepository and CardDavClient over HTTP against a provider server started once
 * for the class and stopped after its last test. Each test creates its own mailbox user and a
 * repository wired like the app's, with the account's Room contact DAO, a client factory and the
 * set of the account's own addresses. Tests seed cards on the server with putCard, act through the
 * repository, and then check both the server's stored cards and the repository's cached items. The
 * cases cover syncing both books, a refused password, create, a conditional edit and its conflict,
 * delete, vCard import and export, and collecting recipients after sending.
 */
package com.ixvevio.classic.contacts

import android.app.Application
import com.ixvevio.classic.contacts.collectAfterSend as collectAfterSendOnce
import com.ixvevio.classic.contacts.importVcf as importVcfFile
import com.ixvevio.classic.data.MailDatabases
import com.ixvevio.classic.testing.ProviderServer
import com.ixvevio.classic.testing.TestServers
import com.ixvevio.classic.testing.startProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/** The contacts jobs through ContactsRepository and CardDavClient against the provider's stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
// The JDK does the TLS here: with Conscrypt installed its EC parameters break the JDK's handshake.
@ConscryptMode(ConscryptMode.Mode.OFF)
class ContactsRepositoryTest {

    companion object {
        /**
         * One server serves every test in the class; up sets it before the first test runs.
         */
        private lateinit var server: ProviderServer

        @BeforeClass @JvmStatic
        fun up() { server = TestServers.startProvider() }

        @AfterClass @JvmStatic
        fun down() { server.stop() }
    }

    /** The account's own Room database, as IxvevioApp.contactsFor opens it. */
    private fun daoFor(email: String) = MailDatabases.forAccount(RuntimeEnvironment.getApplication(), email).contactDao()

    /** A fresh mailbox on the stand-in and a repository for it, as IxvevioApp.contactsFor builds it. */
    private fun repoFor(name: String): Pair<String, ContactsRepository> {
        // The nanoTime suffix keeps each test's address distinct, and with it the server mailbox
        // and the per-account database.
        val email = "$name-${System.nanoTime()}@mail.example"
        server.addUser(email, TestServers.PASSWORD, name, listOf(email))
        // client is given as a lambda that builds a CardDavClient with these credentials, not as a
        // ready instance.
        val repo = ContactsRepository(
            dao = daoFor(email),
            client = { CardDavClient(DavHttp(TestServers.IMAP_HOST, email, TestServers.PASSWORD), email) },
            ownEmails = { setOf(email) },
        )
        return email to repo
    }

    /**
     * A minimal vCard 3.0 with CRLF line ends carrying the uid, display name and one email.
     */
    private fun card(uid: String, fn: String, email: String) =
        "BEGIN:VCARD\r\nVERSION:3.0\r\nUID:$uid\r\nFN:$fn\r\nEMAIL:$email\r\nEND:VCARD\r\n"

    @Test
    fun syncListsTheServersCardsInBothBooks() = runBlocking {
        val (email, repo) = repoFor("sync")
        server.putCard(email, "default", "ann", card("ann", "Ann Archer", "ann@a.example"))
        server.putCard(email, "default", "cy", card("cy", "Cy Cole", "cy@c.example"))
        server.putCard(email, "other", "bob", card("bob", "Bob Baker", "bob@b.example"))
        repo.refresh()
        // After a successful refresh the status settles back to Idle.
        assertEquals(ContactsStatus.Idle, repo.status.value)
        // Both books together, sorted by name.
        assertEquals(listOf("Ann Archer", "Bob Baker", "Cy Cole"), repo.items.first().map { it.name })
        val items = repo.items.first().associateBy { it.name }
        // Cards from the server's default book come back with book "contacts"; the other book
        // keeps its name "other".
        assertEquals("contacts", items.getValue("Ann Archer").book)
        assertEquals(listOf("ann@a.example"), items.getValue("Ann Archer").emails)
        assertEquals("other", items.getValue("Bob Baker").book)
    }

    @Test
    fun aRefusedPasswordIsReportedAsTheSyncStatus() = runBlocking {
        val (email, _) = repoFor("auth")
        // Same user with a wrong password: refresh doesn't throw, it records the failure in
        // status.
        val repo = ContactsRepository(daoFor(email), { CardDavClient(DavHttp(TestServers.IMAP_HOST, email, "wrong"), email) }, { setOf(email) })
        repo.refresh()
        assertEquals(ContactsStatus.Failed(DavAuthFailed().message!!), repo.status.value)
    }

    @Test
    fun aNewContactIsStoredOnTheServer() = runBlocking {
        val (email, repo) = repoFor("create")
        // The second argument is the existing item; null makes this a create.
        val item = repo.saveContact(ContactData(name = "Cleo", phones = listOf(LabeledValue("+1 555 0100", "cell"))), null)
        val stored = server.card(email, "default", item.id)!!
        // Checked on the server's copy: FN holds the name and the phone's label becomes TYPE=cell.
        assertTrue(stored, stored.contains("FN:Cleo\r\n") && stored.contains("TEL;TYPE=cell:+1 555 0100\r\n"))
        // The cached item's etag must match the one saveContact returned.
        assertEquals(item.etag, repo.items.first().single().etag)
    }

    @Test
    fun anEditSendsIfMatchAndAConflictingEditIsReported() = runBlocking {
        val (email, repo) = repoFor("edit")
        val data = ContactData(name = "Dan", emails = listOf(LabeledValue("dan@d.example")))
        val item = repo.saveContact(data, null)
        // Passing the created item makes this an update of that card.
        val edited = repo.saveContact(data.copy(name = "Dan Drake"), item)
        // The last PUT the server saw must end with an If-Match header carrying the etag from the
        // create.
        assertTrue(server.requests().last { it.startsWith("PUT ") }.endsWith("If-Match: ${item.etag}"))
        assertTrue(server.card(email, "default", item.id)!!.contains("FN:Dan Drake"))

        // Another client changes the card; the stale edit is refused and reported.
        server.putCard(email, "default", item.id, card(item.id, "Dan elsewhere", "dan@d.example"))
        try {
            // edited still holds the etag from before the server-side change, so the conditional
            // PUT is refused with DavConflict.
            repo.saveContact(data.copy(name = "Dan Stale"), edited)
            fail("a conflicting edit went through")
        } catch (e: DavConflict) {
            assertEquals("The contact changed somewhere else. Refresh and try again.", ContactsRepository.describe(e))
        }
        // The refused edit leaves the other client's version on the server.
        assertTrue(server.card(email, "default", item.id)!!.contains("FN:Dan elsewhere"))
    }

    @Test
    fun deleteRemovesTheCardFromServerAndCache() = runBlocking {
        val (email, repo) = repoFor("delete")
        val item = repo.saveContact(ContactData(name = "Eve"), null)
        repo.deleteItem(item)
        assertNull(server.card(email, "default", item.id))
        // Delete clears the cached copy as well as the server card.
        assertTrue(repo.items.first().isEmpty())
    }

    @Test
    fun importAddsTwoCardsAndSkipsOneWithoutNameOrEmail() = runBlocking {
        val (email, repo) = repoFor("import")
        val vcf = card("f", "Fay", "fay@f.example") + card("g", "Gus", "gus@g.example") +
            "BEGIN:VCARD\r\nVERSION:3.0\r\nNOTE:nothing else\r\nEND:VCARD\r\n"
        // The two full cards are created; the third, with only a note, counts as invalid rather
        // than skipped.
        assertEquals(ImportResult(created = 2, skipped = 0, invalid = 1), repo.importVcfFile(vcf))
        assertEquals(2, server.ids(email, "default").size)
    }

    @Test
    fun exportWritesEveryContact() = runBlocking {
        val (email, repo) = repoFor("export")
        server.putCard(email, "default", "h", card("h", "Hal", "hal@h.example"))
        server.putCard(email, "other", "i", card("i", "Ida", "ida@i.example"))
        repo.refresh()
        // With includeOther the export holds both books, read back in the order Hal then Ida.
        val all = VCard.splitCards(repo.exportVcf(includeOther = true))
        assertEquals(listOf("Hal", "Ida"), all.map { VCard.toData(VCard.parse(it).first()).name })
        // Without the other book only the single default card is written.
        assertEquals(1, VCard.splitCards(repo.exportVcf(includeOther = false)).size)
    }

    @Test
    fun aNewRecipientIsCollectedUnderOtherAndAddToContactsMovesIt() = runBlocking {
        val (email, repo) = repoFor("collect")
        // The account's own address is one of the recipients, so exactly one new contact is
        // collected.
        assertEquals(1, repo.collectAfterSendOnce(listOf("jo@j.example" to "", email to "")))
        val other = repo.items.first().single()
        assertEquals("other", other.book)
        // The collected card is stored on the server in the other book.
        assertEquals(listOf(other.id), server.ids(email, "other"))

        // "Add to my contacts" saves the Other card into My contacts (AddToContacts.kt).
        val moved = repo.saveContact(VCard.toData(VCard.parse(other.raw).first()), other)
        assertEquals("contacts", moved.book)
        assertEquals(listOf(moved.id), server.ids(email, "default"))
        // After the move the other book is empty on the server, and the cache holds only the one
        // card in contacts.
        assertTrue(server.ids(email, "other").isEmpty())
        assertEquals(listOf("contacts"), repo.items.first().map { it.book })
    }
}
