/*
 * Drives ComposeViewModel as the compose screen does, against the test mail servers, and checks
 * both the app's outbox and the server. Each test signs in a fresh user with SMTP running. It then
 * builds a view model over the app's account store, an identity store for that user and the app's
 * mail database. Sending queues an OutboxItem whose sendAtMs is pushed back by the undo delay,
 * OutboxWorker sends items that are due, and saving a draft writes to the server's Drafts folder.
 */
package com.ixvevio.classic.outbox

import android.os.Looper
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.auth.AccountCreds
import com.ixvevio.classic.auth.IdentityStore
import com.ixvevio.classic.testing.TestServers
import com.ixvevio.classic.ui.screens.ComposeAttachment
import com.ixvevio.classic.ui.screens.ComposePrefill
import com.ixvevio.classic.ui.screens.ComposeViewModel
import com.ixvevio.classic.ui.screens.RecipientField
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Compose as the screen drives it (queue with undo, refuse a bad recipient, save drafts) and the outbox worker. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvevioApp::class)
class ComposeSendTest {

    private val app = RuntimeEnvironment.getApplication() as IxvevioApp

    /**
     * Adds the account to app.accountStore, the store the view model is given, and returns the new
     * user's address.
     */
    private fun signIn(): String {
        TestServers.startSmtp()
        val me = TestServers.newUser()
        app.accountStore.addAccount(AccountCreds(me, TestServers.PASSWORD, "mail.example", 993, "mail.example", 587, "ssl"))
        return me
    }

    private fun compose(me: String, prefill: ComposePrefill) =
        ComposeViewModel(app, app.accountStore, IdentityStore(app, me), prefill, mailDb = app.mailDb)

    /**
     * Polls every 100 ms for up to 30 seconds and fails the test on timeout. Each pass idles
     * Robolectric's main looper so that posted work can run.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            // WorkManager hands work on through the main looper.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
    }

    @Test
    fun sendQueuesWithUndoAndUndoGivesTheMessageBack() {
        val me = signIn()
        val (bob, carol) = List(2) { TestServers.newUser() }
        // A 60-second undo delay keeps the item pending for the whole test, so it can still be
        // cancelled.
        app.prefs.undoSendMs = 60_000
        val file = ComposeAttachment("notes.txt", "text/plain", 5, "notes".toByteArray())
        val vm = compose(me, ComposePrefill(to = listOf(bob), subject = "Notes", body = "Attached.", attachments = listOf(file)))
        // The trailing comma ends the typed entry, so carol becomes a CC recipient and is listed
        // after bob in the item's recipients.
        vm.setRecipientInput(RecipientField.CC, "$carol,")
        // A double tap queues the message once.
        vm.send(); vm.send()
        waitFor("the queued item") { vm.sent.value }
        val item = app.outbox.items.value.single()
        assertEquals(listOf(bob, carol), item.recipients)
        assertTrue(item.sendAtMs - item.createdMs >= 60_000)
        // cancel returns the item together with its raw MIME bytes, and the attachment header in
        // those bytes shows that the file was built into the message.
        val (back, bytes) = app.outbox.cancel(item.id)!!
        assertEquals("Notes", back.subject)
        assertTrue(String(bytes).contains("Content-Disposition: attachment; filename=\"notes.txt\""))
    }

    @Test
    fun theWorkerSendsWhatAnEarlierProcessLeftDue() {
        val me = signIn()
        val bob = TestServers.newUser()
        app.outbox
        // Queued by a process that died before its timer fired.
        val raw = "From: $me\r\nTo: $bob\r\nSubject: Left behind\r\n\r\nHi\r\n".toByteArray()
        // Writes straight into files/outbox through a separate OutboxStore. A sendAtMs of 0 makes
        // the item due as soon as the worker runs.
        OutboxStore(File(app.filesDir, "outbox")).put(
            OutboxItem("left", me, me, listOf(bob), subject = "Left behind", toSummary = bob, createdMs = 0, sendAtMs = 0), raw)
        // WorkManager is initialized with its own single-thread executor before getInstance is
        // called, so the worker runs off the test thread while waitFor polls.
        WorkManager.initialize(app, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build())
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(OutboxWorker::class.java))
        waitFor("the worker's send") { "Left behind" in TestServers.doveadm("fetch", "-u", bob, "hdr", "mailbox", "INBOX", "all") }
    }

    @Test
    fun anInvalidRecipientIsRefusedInCompose() {
        val me = signIn()
        // The refusal is checked right after send returns, with no waiting, and nothing may reach
        // the outbox.
        val vm = compose(me, ComposePrefill(to = listOf("bob@nowhere")))
        vm.send()
        assertTrue(vm.error.value!!.contains("isn't a valid email address"))
        assertFalse(vm.sent.value)
        assertTrue(app.outbox.items.value.isEmpty())
    }

    @Test
    fun savingADraftReplacesThePreviousOne() = runBlocking {
        val me = signIn()
        val vm = compose(me, ComposePrefill(to = listOf("bob@mail.example")))
        vm.setSubject("Plan A")
        assertTrue(vm.saveDraft())
        vm.setSubject("Plan B")
        assertTrue(vm.saveDraft())
        val drafts = TestServers.doveadm("fetch", "-u", me, "hdr", "mailbox", "Drafts", "undeleted")
        assertTrue(drafts, "Plan B" in drafts && "Plan A" !in drafts)
    }
}
