/*
 * Runs OutboxManager end to end against a live SMTP server, reading the IMAP mailboxes back
 * through doveadm. signIn starts SMTP, creates a user and returns a manager over a fresh
 * AccountStore. The local enqueue extension fills the manager's longer parameter list. During the
 * undo delay an item stays PENDING, and once it is sent it leaves items. A failed send keeps the
 * item with lastError and an attempt count. cancel hands back the item and its bytes, and retryNow
 * sends a failed item again.
 */
package com.ixvevio.classic.outbox

import android.app.Application
import com.ixvevio.classic.auth.AccountCreds
import com.ixvevio.classic.auth.AccountStore
import com.ixvevio.classic.mail.MimeBuilder
import com.ixvevio.classic.mail.OutgoingAttachment
import com.ixvevio.classic.mail.OutgoingMessage
import com.ixvevio.classic.testing.TestServers
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Base64

/** Sending through the outbox: undo, delivery by the real Postfix into Dovecot, failure and retry. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OutboxSendTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * 3000 bytes that cycle through 0 to 250. The delivery check searches for the first 60
     * characters of their base64 text.
     */
    private val attachment = ByteArray(3000) { (it % 251).toByte() }

    private fun signIn(): Pair<String, OutboxManager> {
        TestServers.startSmtp()
        val me = TestServers.newUser()
        val accounts = AccountStore(app)
        accounts.addAccount(AccountCreds(me, TestServers.PASSWORD, "mail.example", 993, "mail.example", 587, "ssl"))
        return me to OutboxManager(app, accounts)
    }

    private fun message(from: String, to: List<String>, subject: String) = MimeBuilder.build(
        OutgoingMessage(
            fromEmail = from, fromName = "Me", to = to, subject = subject, textBody = "See the report.",
            attachments = listOf(OutgoingAttachment("report.bin", "application/octet-stream", attachment)),
        ),
    )

    /**
     * Passes the sender twice and an empty second list. The comma-joined To list serves as the
     * summary, and the call names Drafts and Sent as folders and ends with two nulls.
     */
    private fun OutboxManager.enqueue(from: String, to: List<String>, subject: String, raw: ByteArray, undoMs: Long) =
        enqueue(from, from, to, emptyList(), subject, to.joinToString(", "), raw, undoMs, "Drafts", "Sent", null, null)

    /** Full texts of the messages in [box] of [user]. */
    private fun mailbox(user: String, box: String) =
        TestServers.doveadm("fetch", "-u", user, "text", "mailbox", box, "all")

    /**
     * Polls every 200 ms until check holds and fails once the given seconds, 30 by default, have
     * passed.
     */
    private fun waitFor(what: String, seconds: Int = 30, check: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(200)
        }
    }

    @Test
    fun undoThenSendToTwoRecipientsWithAttachmentAndSentCopy() {
        val (me, outbox) = signIn()
        val bob = TestServers.newUser()
        val carol = TestServers.newUser()
        val raw = message(me, listOf(bob, carol), "Quarterly report")

        // Undo within the delay: the item comes back for compose, nothing is sent.
        val id = outbox.enqueue(me, listOf(bob, carol), "Quarterly report", raw, undoMs = 60_000)
        assertEquals(OutboxState.PENDING, outbox.items.value.single().state)
        val (item, bytes) = outbox.cancel(id)!!
        assertEquals(listOf(bob, carol), item.recipients)
        assertArrayEquals(raw, bytes)
        assertTrue(outbox.items.value.isEmpty())

        // Sent again: delivered after the delay to both inboxes, with the attachment, and filed in Sent.
        outbox.enqueue(me, listOf(bob, carol), "Quarterly report", raw, undoMs = 1_000)
        waitFor("the send") { outbox.items.value.isEmpty() }
        // Finding these 60 characters in each inbox shows that the attachment body arrived, not
        // just its name.
        val encoded = Base64.getEncoder().encodeToString(attachment).take(60)
        for (user in listOf(bob, carol)) {
            waitFor("delivery to $user") { "Quarterly report" in mailbox(user, "INBOX") }
            val text = mailbox(user, "INBOX")
            assertTrue(text.contains("report.bin") && text.contains(encoded))
        }
        waitFor("the Sent copy") { "Quarterly report" in mailbox(me, "Sent") }
    }

    @Test
    fun withSmtpDownTheItemFailsAndRetrySendsItOnceTheServerIsBack() {
        val (me, outbox) = signIn()
        val bob = TestServers.newUser()
        // SMTP is stopped before enqueue, and undoMs is 0, so the very first attempt fails.
        TestServers.stopSmtp()
        try {
            val id = outbox.enqueue(me, listOf(bob), "Retry me", message(me, listOf(bob), "Retry me"), undoMs = 0)
            waitFor("the failure") { outbox.items.value.singleOrNull()?.lastError != null }
            // Exactly one attempt has been counted when the failure first shows.
            assertEquals(1, outbox.items.value.single().attempts)
            TestServers.startSmtp()
            outbox.retryNow(id)
            waitFor("the retried send") { outbox.items.value.isEmpty() }
            waitFor("delivery") { "Retry me" in mailbox(bob, "INBOX") }
        } finally {
            // Restarts SMTP even when an assertion fails, so later tests find it running.
            TestServers.startSmtp()
        }
    }

    @Test
    fun anUnknownRecipientIsRefusedAndNotRetried() {
        val (me, outbox) = signIn()
        // nanoTime yields an address for which no user was created, so the server refuses it with
        // 550.
        val nobody = "nobody-" + System.nanoTime() + "@mail.example"
        outbox.enqueue(me, listOf(nobody), "Bounce", message(me, listOf(nobody), "Bounce"), undoMs = 0)
        waitFor("the refusal") { outbox.items.value.singleOrNull()?.state == OutboxState.FAILED }
        val item = outbox.items.value.single()
        // isTransientSendError treats a 550 as permanent, so the item is FAILED after a single
        // attempt.
        assertEquals(1, item.attempts)
        assertTrue(item.lastError!!, item.lastError!!.contains("550"))
    }
}
