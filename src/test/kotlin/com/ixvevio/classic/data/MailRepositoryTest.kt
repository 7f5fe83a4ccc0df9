/*
 * Runs MailRepository against a real account database. The first test caches fetched messages and
 * reads them back as threads, labels, local search results and label names. The second test
 * connects the repository to a Dovecot mailbox and refreshes its folder list. It runs one full
 * sync, then makes changes on the server and runs an incremental sync. The checks go straight to
 * the DAOs to see what the repository wrote.
 */
package com.ixvevio.classic.data

import android.app.Application
import com.ixvevio.classic.auth.AccountCreds
import com.ixvevio.classic.auth.AccountStore
import com.ixvevio.classic.mail.FetchedMessage
import com.ixvevio.classic.mail.FolderType
import com.ixvevio.classic.mail.LabelInfo
import com.ixvevio.classic.search.SearchQueryParser
import com.ixvevio.classic.testing.TestServers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** MailRepository over an account's Room database: local reads and writes, and sync from Dovecot. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MailRepositoryTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun cachedMessagesThreadsLabelsAndSearch() = runBlocking {
        val db = MailDatabases.forAccount(context, "repo@mail.example")
        // No credsProvider is given, so this test only uses calls that read and write the local
        // database.
        val repo = MailRepository(db, AccountStore(context))
        fun fetched(uid: String, thread: String, subject: String, date: Long, labels: List<Int> = emptyList()) =
            FetchedMessage(uid, thread, "Ann", "ann@mail.example", subject, "snippet", date, false, 10, labelIds = labels)
        // Caching into INBOX is enough for folderOfType(INBOX) to find the folder without a folder
        // refresh. Both messages are unseen, which gives the unseen count of 2.
        repo.cacheMessages("INBOX", listOf(fetched("1", "1", "Hello world", 10, listOf(3, 5)), fetched("2", "1", "Re: Hello", 20)))
        // Caching into a folder named Snoozed is enough for snoozedFolder() to return that name.
        repo.cacheMessages("Snoozed", listOf(fetched("7", "7", "Later", 5)))

        assertEquals("INBOX", repo.folderOfType(FolderType.INBOX))
        assertEquals(2, db.folderDao().get("INBOX")!!.unseen)
        assertEquals("Snoozed", repo.snoozedFolder())
        // The labels a fetched message carries are cached with it.
        assertEquals("3,5", repo.cachedMessage("INBOX", "1")!!.labelIds)
        assertEquals(listOf("2", "1"), repo.cachedThread("INBOX", "1").map { it.uid })
        // A "label:" key selects by label id rather than by folder: only thread 1 has a message
        // carrying label 5.
        assertEquals(listOf("1"), db.messageDao().threadRowsFlow("label:5").first().map { it.threadId })
        // The parsed query "hello" matches both "Hello world" and "Re: Hello", so case is ignored,
        // and the results come newest first.
        assertEquals(listOf("2", "1"), repo.localSearch(SearchQueryParser.parse("hello"), listOf("INBOX")).map { it.uid })

        // Stores the name and colour for each label id, so nameOf(5) can find "Work" afterwards.
        repo.refreshLabelRegistryBody(listOf(LabelInfo(5, "Work", "#ff0000")))
        assertEquals("Work", db.labelDao().nameOf(5))
        repo.deleteCachedMessage("INBOX", "2")
        assertNull(repo.cachedMessage("INBOX", "2"))
        MailDatabases.drop(context, "repo@mail.example")
    }

    @Test
    fun refreshesFoldersAndSyncsInboxFromDovecot() = runBlocking {
        // A new user each run, so the mailbox holds only the three messages delivered here.
        val email = TestServers.newUser()
        for (i in 1..3) {
            TestServers.deliver(email, "From: Alice <alice@mail.example>\nTo: $email\nSubject: Note $i\n" +
                "Date: Sun, $i Mar 2026 09:00:00 +0000\nMessage-ID: <n$i@mail.example>\n\nHello $i.\n")
        }
        val creds = AccountCreds(email, TestServers.PASSWORD, TestServers.IMAP_HOST, TestServers.IMAP_PORT, TestServers.IMAP_HOST, 465, "ssl")
        val db = MailDatabases.forAccount(context, email)
        // The provider hands the repository these credentials directly, so sync connects to the
        // test server.
        val repo = MailRepository(db, AccountStore(context), credsProvider = { creds })
        try {
            repo.refreshFolders()
            assertEquals("INBOX", repo.folderOfType(FolderType.INBOX))
            // A first sync with nothing cached is a full sync that sees all three delivered
            // messages.
            val first = repo.syncFolderFast("INBOX")
            assertTrue(first.full)
            assertEquals(3, first.total)
            // The cached rows are in newest-first order by the Date header, so Note 3 comes first.
            assertEquals(listOf("Note 3", "Note 2", "Note 1"), db.messageDao().byFolderOnce("INBOX").map { it.subject })

            // A new message and a read flag arrive through the incremental path.
            TestServers.deliver(email, "From: Bob <bob@mail.example>\nTo: $email\nSubject: Note 4\n" +
                "Date: Wed, 4 Mar 2026 09:00:00 +0000\nMessage-ID: <n4@mail.example>\n\nHello 4.\n")
            // UIDs are assigned by the server, so the row for Note 1 is found by its subject.
            val uid1 = db.messageDao().byFolderOnce("INBOX").first { it.subject == "Note 1" }.uid
            repo.setSeen("INBOX", uid1, true)
            // The second sync has to pick up both the fourth message and the seen flag that
            // setSeen wrote.
            val second = repo.syncFolderFast("INBOX")
            assertTrue(second.changed && !second.full)
            assertEquals(4, db.messageDao().count("INBOX"))
            assertTrue(db.messageDao().get("INBOX", uid1)!!.seen)
            // Four messages with one of them seen leaves 3 unseen in the folder row.
            assertEquals(3, db.folderDao().get("INBOX")!!.unseen)
        } finally {
            // Closing the connections and dropping the database run in finally, so a failed
            // assertion does not leave an open session or a database file behind.
            repo.closeConnections()
            MailDatabases.drop(context, email)
        }
    }
}
