package com.ixvevio.classic.outbox

import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.auth.AccountCreds
import com.ixvevio.classic.auth.IdentityStore
import com.ixvevio.classic.testing.TestServers
import com.ixvevio.classic.ui.screens.ComposeAttachment
import com.ixvevio.classic.ui.screens.ComposePrefill
import com.ixvevio.classic.ui.screens.ComposeViewModel
import com.ixvevio.classic.ui.screens.RecipientField
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Compose as the screen drives it: queue with undo, refuse a bad recipient, save drafts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvevioApp::class)
class ComposeSendTest {

    private val app = RuntimeEnvironment.getApplication() as IxvevioApp

    private fun signIn(): String {
        TestServers.startSmtp()
        val me = TestServers.newUser()
        app.accountStore.addAccount(AccountCreds(me, TestServers.PASSWORD, "mail.example", 993, "mail.example", 587, "ssl"))
        return me
    }

    private fun compose(me: String, prefill: ComposePrefill) =
        ComposeViewModel(app, app.accountStore, IdentityStore(app, me), prefill, mailDb = app.mailDb)

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(100)
        }
    }

    @Test
    fun sendQueuesWithUndoAndUndoGivesTheMessageBack() {
        val me = signIn()
        val (bob, carol) = List(2) { TestServers.newUser() }
        app.prefs.undoSendMs = 60_000
        val file = ComposeAttachment("notes.txt", "text/plain", 5, "notes".toByteArray())
        val vm = compose(me, ComposePrefill(to = listOf(bob), subject = "Notes", body = "Attached.", attachments = listOf(file)))
        vm.setRecipientInput(RecipientField.CC, "$carol,")
        vm.send()
        waitFor("the queued item") { vm.sent.value }
        val item = app.outbox.items.value.single()
        assertEquals(listOf(bob, carol), item.recipients)
        assertTrue(item.sendAtMs - item.createdMs >= 60_000)
        val (back, bytes) = app.outbox.cancel(item.id)!!
        assertEquals("Notes", back.subject)
        assertTrue(String(bytes).contains("notes.txt"))
    }

    @Test
    fun anInvalidRecipientIsRefusedInCompose() {
        val me = signIn()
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
