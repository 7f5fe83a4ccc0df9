package com.ixvevio.classic.outbox

import android.app.Application
import com.ixvevio.classic.mail.MimeBuilder
import com.ixvevio.classic.mail.OutgoingAttachment
import com.ixvevio.classic.mail.OutgoingMessage
import com.ixvevio.classic.mail.SmtpClient
import com.ixvevio.classic.testing.TestServers
import java.util.Base64
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** What the outbox's delivery rests on: SmtpClient through the real Postfix into Dovecot. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SmtpDeliveryTest {

    private fun mailbox(user: String, box: String) =
        TestServers.doveadm("fetch", "-u", user, "text", "mailbox", box, "all")

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(200)
        }
    }

    private fun send(from: String, to: List<String>, raw: ByteArray) =
        SmtpClient.send(TestServers.IMAP_HOST, from, TestServers.PASSWORD, from, to, raw)

    @Test
    fun messageWithAttachmentReachesBothInboxes() {
        TestServers.startSmtp()
        val (me, bob, carol) = List(3) { TestServers.newUser() }
        val data = ByteArray(3000) { (it % 251).toByte() }
        val raw = MimeBuilder.build(
            OutgoingMessage(
                fromEmail = me, fromName = "Me", to = listOf(bob, carol), subject = "Quarterly report",
                textBody = "See the report.",
                attachments = listOf(OutgoingAttachment("report.bin", "application/octet-stream", data)),
            ),
        )
        send(me, listOf(bob, carol), raw)
        val encoded = Base64.getEncoder().encodeToString(data).take(60)
        for (user in listOf(bob, carol)) {
            waitFor("delivery to $user") { "Quarterly report" in mailbox(user, "INBOX") }
            val text = mailbox(user, "INBOX")
            assertTrue(text.contains("report.bin") && text.contains(encoded))
        }
    }

    @Test
    fun unknownRecipientIsRefusedForGoodAndServerDownIsTransient() {
        TestServers.startSmtp()
        val me = TestServers.newUser()
        val raw = "Subject: x\r\n\r\nx\r\n".toByteArray()
        try {
            send(me, listOf("nobody-${System.nanoTime()}@mail.example"), raw)
            fail("unknown recipient accepted")
        } catch (e: Exception) {
            assertTrue(e.toString(), "550" in e.toString())
            assertFalse(isTransientSendError(e))
        }
        TestServers.stopSmtp()
        try {
            send(me, listOf(me), raw)
            fail("sent with the server down")
        } catch (e: Exception) {
            assertTrue(e.toString(), isTransientSendError(e))
        } finally {
            TestServers.startSmtp()
        }
    }
}
