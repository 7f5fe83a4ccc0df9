/*
 * Drives the compose and outbox screens against live IMAP and SMTP test servers, and checks
 * results on the server through doveadm. Most tests put ComposeScreen or OutboxScreen straight
 * into a bare ComponentActivity with setContent, and read the screen's callbacks through local
 * flags. MailboxViewModel turns a cancelled send or a stored draft back into prefill, and the
 * local open() helper opens compose again with it. One test starts MainActivity to time the Undo
 * snackbar in real time. Tests that stop SMTP or start an activity restore or tear them down in
 * finally blocks.
 */
package com.ixvevio.classic.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsProperties
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.MainActivity
import com.ixvevio.classic.auth.AccountCreds
import com.ixvevio.classic.auth.IdentityStore
import com.ixvevio.classic.data.FolderEntity
import com.ixvevio.classic.mail.MimeBuilder
import com.ixvevio.classic.mail.OutgoingMessage
import com.ixvevio.classic.testing.TestServers
import com.ixvevio.classic.testing.Ui
import com.ixvevio.classic.ui.screens.ComposePrefill
import com.ixvevio.classic.ui.screens.ComposeScreen
import com.ixvevio.classic.ui.screens.MailboxViewModel
import com.ixvevio.classic.ui.screens.OutboxScreen
import java.io.File
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The compose and outbox screens against Dovecot and Postfix: chips, refusal of a bad address,
 * attachment, send, Undo back into compose, delivery and the Sent copy; drafts; outbox retry.
 * Pending until IxvevioApp (with AccountStore, MailRepository) and MailboxViewModel build: it
 * passes with them in place.
 */
@RunWith(RobolectricTestRunner::class)
class ComposeScreenTest {
    /**
     * The Robolectric application, used for its stores, database, outbox and settings.
     */
    private val app = RuntimeEnvironment.getApplication() as IxvevioApp
    /**
     * The shared host activity; setContent replaces its screen, and its shadow catches started
     * activities.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val ui = Ui(activity)

    /** A new Dovecot user signed in as the active account, and its folders. */
    private fun signIn(me: String): List<FolderEntity> {
        app.accountStore.addAccount(
            AccountCreds(me, TestServers.PASSWORD, TestServers.IMAP_HOST, TestServers.IMAP_PORT, TestServers.IMAP_HOST, 587, "ssl"),
        )
        // Refreshes folders from the server and then reads them from the database. ComposeScreen
        // takes this list.
        return runBlocking { app.mailRepository!!.refreshFolders(); app.mailDb!!.folderDao().allOnce() }
    }

    /**
     * Uses the search key "all", so deleted messages are included as well.
     */
    private fun mailbox(user: String, box: String) =
        TestServers.doveadm("fetch", "-u", user, "text", "mailbox", box, "all")

    /**
     * The field's current editable text; !! throws if no node carries the tag.
     */
    private fun field(tag: String) = ui.byTag(tag)!!.config[SemanticsProperties.EditableText].text

    @Test
    fun sendIsQueuedWithUndoAndArrivesInBothInboxes() {
        // Starts SMTP, so the final send can be delivered.
        TestServers.startSmtp()
        val (me, bob, carol) = List(3) { TestServers.newUser() }
        val folders = signIn(me)
        // Set by ComposeScreen's close callback and cleared on each open(), so every wait sees
        // only its own close.
        var closed = false
        fun open(prefill: ComposePrefill, draftKey: String?, draftUid: String?, token: String) {
            closed = false
            activity.setContent {
                ComposeScreen(
                    app.accountStore, IdentityStore(app, me), prefill, folders, app.mailDb!!, draftKey, draftUid, token,
                    emptyList(), { closed = true }, {},
                )
            }
            // One idle lets the new content compose before the fields are typed into.
            ui.idle()
        }
        // A 60 s undo delay keeps the first send in the outbox, so cancel can take it back.
        app.prefs.undoSendMs = 60_000
        open(ComposePrefill(), null, null, "t1")

        // A trailing comma turns the typed address into a chip; a bad one is refused on send.
        ui.type("compose_to_input", "$bob, ")
        ui.type("compose_to_input", "bob@, ")
        ui.type("compose_subject", "Quarterly report")
        ui.type("compose_body", "See the numbers.")
        ui.tapTag("compose_send")
        assertTrue(ui.hasText("\"bob@\" isn't a valid email address"))
        // The refused send queues nothing.
        assertTrue(app.outbox.items.value.isEmpty())
        // Tapping the bad chip takes it back into the field for fixing.
        ui.tapText("bob@")
        assertEquals("bob@", field("compose_to_input"))
        ui.type("compose_to_input", "$carol, ")

        // The document picker's answer is read through the ContentResolver.
        val data = ByteArray(3000) { (it % 251).toByte() }
        val file = File(app.cacheDir, "report.bin").apply { writeBytes(data) }
        ui.tapTag("compose_attach")
        // Tapping attach starts the system document picker for a result; the shadow records the
        // intent.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // Replies as the picker would, with a file URI to the cached file.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        ui.waitUntil("the attachment chip") { ui.hasText("(3 KB)") }

        ui.tapTag("compose_send")
        ui.waitUntil("compose closed") { closed }
        val queued = app.outbox.items.value.single()
        // Only the two good addresses are recipients; the bad chip was taken back.
        assertEquals(listOf(bob, carol), queued.recipients)

        // Undo, as the snackbar's action does it, brings the message back into compose.
        val (item, bytes) = app.outbox.cancel(queued.id)!!
        val mailbox = MailboxViewModel(app.accountStore, app.mailDb!!, app.searchHistory)
        mailbox.restoreCompose(item, bytes)
        ui.waitUntil("the restored message") { mailbox.draftToCompose.value != null }
        val draft = mailbox.draftToCompose.value!!
        // Opens compose again from the restored draft's prefill, key, uid and token.
        open(draft.prefill, draft.draftKey, draft.uid, draft.token)
        assertTrue(ui.hasText(bob) && ui.hasText(carol) && ui.hasText("(3 KB)"))
        assertEquals("Quarterly report", field("compose_subject"))
        assertEquals("See the numbers.", field("compose_body"))

        // A 500 ms delay lets this send go out during the waits below.
        app.prefs.undoSendMs = 500
        ui.tapTag("compose_send")
        ui.waitUntil("compose closed") { closed }
        // 60 Base64 characters encode the first 45 bytes. A multiple of three bytes gives the same
        // characters however the rest is encoded, and it fits within one MIME line.
        val encoded = Base64.getEncoder().encodeToString(data).take(60)
        for (user in listOf(bob, carol)) {
            ui.waitUntil("delivery to $user") { "Quarterly report" in mailbox(user, "INBOX") }
            assertTrue(encoded in mailbox(user, "INBOX"))
        }
        ui.waitUntil("the copy in Sent") { "Quarterly report" in mailbox(me, "Sent") }
    }

    @Test
    fun theInboxOffersUndoOfASendForItsUndoDelayOnly() {
        val me = TestServers.newUser()
        signIn(me)
        app.prefs.onboardingSeen = true
        val started = Robolectric.buildActivity(MainActivity::class.java).setup()
        val inbox = Ui(started.get())
        try {
            // The drawer button shows the inbox screen is up.
            inbox.waitUntil("the inbox") { inbox.byTag("open_drawer") != null }
            // Queued as compose queues it, with a 5 s undo delay; the snackbar's timeout runs in real time.
            val queuedAt = System.currentTimeMillis()
            app.outbox.enqueue(me, me, listOf(me), emptyList(), "Minutes", me, "Subject: Minutes\r\n\r\nHi\r\n".toByteArray(),
                undoDelayMs = 5_000, draftsFolder = "Drafts", sentFolder = "Sent", draftUid = null, draftKey = null)
            inbox.waitUntil("the Undo snackbar") { inbox.hasText("Message sent") }
            // A 15 s limit leaves room beyond the 5 s delay.
            inbox.waitUntil("the snackbar gone", 15_000) { !inbox.hasText("Message sent") }
            val shown = System.currentTimeMillis() - queuedAt
            // The 4.5–8 s window allows for polling in 150 ms steps and for start-up before the
            // snackbar.
            assertTrue("shown for $shown ms", shown in 4_500..8_000)
        } finally {
            // Teardown, then ten 100 ms looper pumps, so the destroyed activity's work runs before
            // the next test.
            started.pause().stop().destroy()
            repeat(10) { inbox.idle(100) }
        }
    }

    @Test
    fun draftSavedOnLeavingReplacesTheAutosavedOneAndReopens() {
        val (me, bob) = List(2) { TestServers.newUser() }
        val folders = signIn(me)
        // Null until the screen's saved callback runs, then holds what it was passed.
        var saved: Boolean? = null
        fun open(prefill: ComposePrefill, draftKey: String?, draftUid: String?, token: String) {
            activity.setContent {
                ComposeScreen(
                    app.accountStore, IdentityStore(app, me), prefill, folders, app.mailDb!!, draftKey, draftUid, token,
                    emptyList(), {}, { saved = it },
                )
            }
            ui.idle()
        }
        open(ComposePrefill(listOf(bob)), null, null, "d1")
        val drafts = { TestServers.doveadm("fetch", "-u", me, "hdr.subject", "mailbox", "Drafts", "undeleted") }
        ui.type("compose_subject", "Plan A")
        // Autosave stores Plan A on the server before leaving.
        ui.waitUntil("the autosaved draft") { "Plan A" in drafts() }
        ui.type("compose_subject", "Plan B")
        ui.tapTag("compose_back")
        ui.waitUntil("the saved notice") { saved == true }
        assertTrue("Plan B" in drafts())
        // Leaving replaced the autosaved Plan A instead of adding a second draft.
        assertFalse("Plan A" in drafts())

        // Opened from Drafts it comes back into compose, and is replaced again when left.
        val uid = TestServers.doveadm("search", "-u", me, "mailbox", "Drafts", "undeleted").trim().split(Regex("\\s+"))[1]
        val mailbox = MailboxViewModel(app.accountStore, app.mailDb!!, app.searchHistory)
        // The folder list is loaded before opening the draft.
        ui.waitUntil("the folder list") { mailbox.folders.value.isNotEmpty() }
        mailbox.openMessage("Drafts", uid, "Plan B", me, 0L)
        ui.waitUntil("the draft in compose") { mailbox.draftToCompose.value != null }
        val draft = mailbox.draftToCompose.value!!
        open(draft.prefill, draft.draftKey, draft.uid, draft.token)
        assertEquals("Plan B", field("compose_subject"))
        assertTrue(ui.hasText(bob))
        // Cleared, so the wait below sees only the second save.
        saved = null
        ui.type("compose_subject", "Plan C")
        ui.tapTag("compose_back")
        ui.waitUntil("the saved notice") { saved == true }
        // Exactly one subject containing "Plan" is left, so Plan B was replaced too.
        assertEquals(1, Regex("Plan").findAll(drafts()).count())
        assertTrue("Plan C" in drafts())
    }

    @Test
    fun outboxShowsTheFailureAndSendNowSendsOnceTheServerIsBack() {
        val (me, bob) = List(2) { TestServers.newUser() }
        signIn(me)
        // SMTP is stopped before queuing, so the send with no undo delay fails; finally starts it
        // again for later tests.
        TestServers.stopSmtp()
        try {
            val raw = MimeBuilder.build(OutgoingMessage(fromEmail = me, fromName = "Me", to = listOf(bob), subject = "Minutes", textBody = "Attached."))
            // An undo delay of 0 makes the outbox try at once.
            app.outbox.enqueue(me, me, listOf(bob), emptyList(), "Minutes", bob, raw, 0, "Drafts", "Sent", null, null)
            activity.setContent { OutboxScreen(app.outbox, me, {}, {}) }
            ui.waitUntil("the failure") { ui.hasText("Failed: ") }
            TestServers.startSmtp()
            ui.tapTag("outbox_send_now")
            ui.waitUntil("delivery to $bob") { "Minutes" in mailbox(bob, "INBOX") }
            // Sent items leave the list.
            ui.waitUntil("the outbox emptied") { ui.byTag("outbox_item") == null }
        } finally {
            TestServers.startSmtp()
        }
    }
}
