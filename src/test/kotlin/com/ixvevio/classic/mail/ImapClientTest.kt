/*
 * Runs ImapClient and ImapIdleSession against a live Dovecot server. newMailbox delivers three
 * INBOX messages, which get UIDs 1 to 3 in delivery order, and one message in a "Work" folder. The
 * tests then cover folder typing, paged and incremental sync, fetch, flags, copy, move, append and
 * search. They also cover IDLE push, the text helpers for previews, and the errors raised for a
 * bad login and for a host that cannot be reached. Later steps depend on earlier ones, because
 * each step changes the UIDs and counts of the same mailbox.
 */
package com.ixvevio.classic.mail

import com.ixvevio.classic.testing.TestServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import java.io.IOException

/** ImapClient against Dovecot on mail.example:993, with mail put into a fresh mailbox. */
class ImapClientTest {

    /**
     * Builds a single-part UTF-8 plain-text message with the given Message-ID local part, subject
     * and Date header.
     */
    private fun message(id: String, subject: String, date: String, body: String = "Hello from $id.") =
        "From: Alice Example <alice@mail.example>\nTo: Bob <bob@mail.example>\nSubject: $subject\n" +
            "Date: $date\nMessage-ID: <$id@mail.example>\nMIME-Version: 1.0\nContent-Type: text/plain; charset=utf-8\n\n$body\n"

    /**
     * Gives one message an encoded From name, a quoted-printable text part and a base64 attachment
     * whose filename uses the extended filename* parameter.
     */
    private val multipart = """
        From: =?UTF-8?Q?J=C3=BCrgen?= <juergen@mail.example>
        To: bob@mail.example
        Subject: Report attached
        Date: Tue, 3 Mar 2026 10:00:00 +0000
        Message-ID: <multi@mail.example>
        MIME-Version: 1.0
        Content-Type: multipart/mixed; boundary="b1"

        --b1
        Content-Type: text/plain; charset=utf-8
        Content-Transfer-Encoding: quoted-printable

        The report is attached. Gr=C3=BC=C3=9Fe
        --b1
        Content-Type: application/pdf; name="report.pdf"
        Content-Disposition: attachment; filename*=UTF-8''r%C3%A9sum%C3%A9.pdf
        Content-Transfer-Encoding: base64

        JVBERi0xLjQK
        --b1--
    """.trimIndent()

    /**
     * Returns a client that has only been constructed. The tests below call it without any connect
     * step.
     */
    private fun newMailbox(email: String = TestServers.newUser()): ImapClient {
        TestServers.deliver(email, message("plain", "Plain hello", "Sun, 1 Mar 2026 09:00:00 +0000"))
        TestServers.deliver(email, message("encoded", "=?UTF-8?B?R3LDvMOfZSBhdXMgS8O2bG4=?=", "Mon, 2 Mar 2026 09:00:00 +0000"))
        TestServers.deliver(email, multipart)
        TestServers.createMailbox(email, "Work")
        TestServers.deliver(email, message("work", "Work item", "Mon, 2 Mar 2026 12:00:00 +0000"), "Work")
        return ImapClient(TestServers.IMAP_HOST, TestServers.IMAP_PORT, email, TestServers.PASSWORD)
    }

    @Test
    fun listsFoldersSyncsPagesAndSeesChanges() {
        val email = TestServers.newUser()
        val imap = newMailbox(email)
        val folders = imap.listFolders().associate { it.name to it.type }
        assertEquals(FolderType.INBOX, folders["INBOX"])
        assertEquals(FolderType.SENT, folders["Sent"])
        assertEquals(FolderType.DRAFTS, folders["Drafts"])
        assertEquals(FolderType.TRASH, folders["Trash"])
        assertEquals(FolderType.OTHER, folders["Work"])
        assertEquals(1, imap.listFolders().first { it.name == "Work" }.total)

        // Offset 0 with a page of 2 returns the two newest INBOX messages. total and unseen cover
        // the whole folder.
        val first = imap.syncFolder("INBOX", 0, 2, true, emptyMap())
        assertEquals(3, first.total)
        assertEquals(3, first.unseen)
        // After three deliveries the next UID is 4.
        assertTrue(first.uidValidity != 0L && first.uidNext == 4L)
        // Newest first: the multipart message (uid 3), then the encoded-subject one (uid 2).
        val (multi, encoded) = first.messages
        assertEquals("Report attached", multi.subject)
        assertEquals("Jürgen", multi.fromName)
        assertTrue(multi.hasAttachment)
        // The snippet comes from the decoded quoted-printable text part, not the raw encoded
        // bytes.
        assertEquals("The report is attached. Grüße", multi.snippet)
        assertEquals("Grüße aus Köln", encoded.subject)
        // Offset 2 leaves only the oldest message on this page.
        val older = imap.syncFolder("INBOX", 2, 2, true, emptyMap()).messages.single()
        assertEquals("Plain hello", older.subject)
        assertEquals("alice@mail.example", older.fromEmail)
        assertEquals("<plain@mail.example>", older.messageId)

        // Incremental: a flag set elsewhere and a new message.
        val cached = (first.messages + older).map { CachedRowState(it.uid, it.threadId, it.seen, it.flagged, it.deleted, it.labelIds) }
        // A second connection makes the flag and keyword changes, as another device would.
        val other = ImapClient(TestServers.IMAP_HOST, TestServers.IMAP_PORT, email, TestServers.PASSWORD)
        assertTrue(other.storeFlagged("INBOX", older.uid, true))
        assertTrue(other.storeKeyword("INBOX", older.uid, "\$qlbl7", true))
        other.close()
        val inc = imap.syncIncremental("INBOX", cached, first.uidValidity, emptyMap(), refreshThreadedKeys = false)
        assertFalse(inc.fallbackToFull)
        // Only the message changed elsewhere is reported: now flagged, still unseen, and carrying
        // label id 7 from the keyword it was given.
        assertEquals(listOf(FlagChange(older.uid, false, true, false, listOf(7))), inc.flagChanges)
        // A UIDVALIDITY that differs from the one cached is reported as changed.
        assertTrue(imap.syncIncremental("INBOX", cached, first.uidValidity + 1, emptyMap(), false).uidValidityChanged)

        // The append returns the new message's UID, which is 4 because UIDNEXT was 4.
        assertEquals("4", imap.appendMessage("INBOX", message("new", "Fresh", "Wed, 4 Mar 2026 09:00:00 +0000").toByteArray(), emptyList()))
        assertEquals(listOf("Fresh"), imap.fetchNewSince("INBOX", 4, 10).map { it.subject })
        // UIDNEXT has moved to 5 after the append.
        assertEquals("5", imap.status("INBOX", "UIDNEXT UIDVALIDITY UNSEEN MESSAGES")["UIDNEXT"])
        imap.close()
    }

    @Test
    fun opensFlagsMovesCopiesDeletesAppendsAndSearches() {
        val imap = newMailbox()
        // UID 3 is the multipart message.
        val raw = imap.fetchRawMessage("INBOX", "3")
        // Fetching the raw message does not set \Seen.
        assertFalse(raw.seen)
        val parsed = MimeParser.parseMessage(raw.bytes, raw.seen, raw.internalDateMs, raw.size)
        assertEquals("résumé.pdf", parsed.attachments.single().filename)
        assertEquals("%PDF-1.4\n", String(parsed.attachments.single().bytes))
        // UID 99 does not exist, so it is left out of the map instead of raising an error.
        assertEquals(listOf("3"), imap.fetchRawMessages("INBOX", listOf("3", "99")).keys.toList())

        assertTrue(imap.storeSeen("INBOX", "1", true))
        assertTrue(imap.storeFlagged("INBOX", "1", true))
        assertTrue(imap.fetchRawMessage("INBOX", "1").seen)
        assertTrue(imap.storeSeen("INBOX", "1", false))
        assertFalse(imap.fetchRawMessage("INBOX", "1").seen)
        // Only uid 1 has been flagged, so the FLAGGED search returns just that message.
        assertEquals(listOf("1"), imap.searchFolder("INBOX", "FLAGGED", null, 10).map { it.uid })
        assertTrue(imap.storeFlagged("INBOX", "1", false))

        assertEquals("2", imap.findUidByMessageId("INBOX", "<encoded@mail.example>"))
        assertNull(imap.findUidByMessageId("INBOX", "<missing@mail.example>"))
        // "Plain hello" is the only subject containing "hello".
        assertEquals(listOf("Plain hello"), imap.searchFolder("INBOX", "SUBJECT \"hello\"", null, 10).map { it.subject })
        // Going by the results, true keeps only the message with an attachment (uid 3), and false
        // keeps the other two, newest first.
        assertEquals(listOf("3"), imap.searchFolder("INBOX", "ALL", true, 10).map { it.uid })
        assertEquals(listOf("2", "1"), imap.searchFolder("INBOX", "ALL", false, 10).map { it.uid })

        // Work already holds UID 1, so the copy there gets UID 2. That is also why Work totals 2
        // at the end.
        val copy = imap.copyUids("INBOX", "Work", listOf("1"))
        assertEquals(CopyResult(true, "2"), copy)
        assertTrue(imap.createFolder("Archive"))
        // Creating a folder that already exists still returns true.
        assertTrue(imap.createFolder("Archive"))
        assertEquals(FolderType.ARCHIVE, imap.listFolders().first { it.name == "Archive" }.type)
        // Archive is empty, so the first message moved there gets UID 1.
        assertEquals(MoveResult(true, "1"), imap.moveUid("INBOX", "Archive", "2", expungeSource = true))
        // Without expunge the source stays, marked \Deleted, and a page reports it as deleted.
        assertEquals(MoveResult(true, "2"), imap.moveUid("INBOX", "Archive", "3", expungeSource = false))
        val page = imap.syncFolder("INBOX", 0, 10, false, emptyMap())
        // After both moves, uid 2 has been expunged, uid 3 is still in INBOX marked \Deleted, and
        // only uid 1 is a live message.
        assertEquals(listOf("3"), page.deletedUids)
        assertEquals(listOf("1"), page.messages.map { it.uid })

        val draft = imap.appendMessage("Drafts", message("draft", "Draft", "Thu, 5 Mar 2026 09:00:00 +0000").toByteArray(), listOf("\\Draft"))
        assertNotNull(draft)
        // Deleting the appended draft by the UID the append returned leaves Drafts with no
        // messages.
        assertTrue(imap.deleteUids("Drafts", listOf(draft!!)))
        assertEquals(0, imap.syncFolder("Drafts", 0, 10, false, emptyMap()).total)
        assertEquals(2, imap.syncFolder("Work", 0, 10, false, emptyMap()).total)
        imap.close()
    }

    @Test
    fun idleSessionReportsNewMail() {
        val email = TestServers.newUser()
        val idle = ImapIdleSession(TestServers.IMAP_HOST, TestServers.IMAP_PORT, email, TestServers.PASSWORD)
        idle.connect()
        assertTrue(idle.select("INBOX"))
        // The folder has to be selected before IDLE can start.
        assertTrue(idle.startIdle())
        TestServers.deliver(email, message("pushed", "Pushed", "Wed, 4 Mar 2026 09:00:00 +0000"))
        var event: IdleEvent? = null
        // Makes up to five reads with a five-second timeout each, stopping at the first event, so
        // one quiet timeout does not fail the test.
        repeat(5) { if (event == null) event = idle.readEvent(5_000) }
        // Exists carries the new message count: 1 in a mailbox that was empty.
        assertEquals(IdleEvent.Exists(1), event)
        idle.endIdle()
        idle.close()
    }

    @Test
    fun previewTextDropsQuotesAndMarkupAndCssIsRecognised() {
        // Entities are decoded and whitespace is collapsed to single spaces. The quoted line and
        // the dashed separator are dropped.
        assertEquals("Thanks & see you", ImapClient.cleanPreviewText("<p>Thanks&nbsp;&amp;\n  see you</p>\n> old quote\n-----"))
        assertTrue(ImapClient.looksLikeCssSnippet("body { margin: 0; padding: 0; } .x { color: red; }"))
        // Prose that has a colon and a semicolon but no braces is not taken for CSS.
        assertFalse(ImapClient.looksLikeCssSnippet("Meeting at 10: bring the notes; thanks"))
    }

    @Test
    fun wrongPasswordAndUnreachableHostThrowIOException() {
        val email = TestServers.newUser()
        try {
            ImapClient(TestServers.IMAP_HOST, TestServers.IMAP_PORT, email, "wrong").listFolders()
            fail()
        } catch (e: IOException) {
            // The login failure is raised as an IOException whose message starts with "IMAP LOGIN
            // failed".
            assertTrue(e.message!!, e.message!!.startsWith("IMAP LOGIN failed"))
        }
        // Nothing listens on port 9 here; no name resolves under .invalid.
        for (host in listOf(TestServers.IMAP_HOST to 9, "nowhere.invalid" to 993)) {
            try {
                // status needs a connection, so a port with nothing listening and a name that does
                // not resolve both end in an IOException.
                ImapClient(host.first, host.second, email, TestServers.PASSWORD).status("INBOX", "MESSAGES")
                fail()
            } catch (_: IOException) {
            }
        }
    }
}
