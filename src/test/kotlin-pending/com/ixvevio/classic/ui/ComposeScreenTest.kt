package com.ixvevio.classic.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.auth.AccountCreds
import com.ixvevio.classic.auth.IdentityStore
import com.ixvevio.classic.mail.MimeBuilder
import com.ixvevio.classic.mail.OutgoingMessage
import com.ixvevio.classic.testing.TestServers
import com.ixvevio.classic.ui.screens.ComposePrefill
import com.ixvevio.classic.ui.screens.ComposeScreen
import com.ixvevio.classic.ui.screens.MailboxViewModel
import com.ixvevio.classic.ui.screens.restoreCompose
import com.ixvevio.classic.ui.screens.OutboxScreen
import java.io.File
import java.time.Duration
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
    private val app = RuntimeEnvironment.getApplication() as IxvevioApp

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    private fun root(activity: Activity): RootForTest {
        fun find(v: View): RootForTest? = when (v) {
            is RootForTest -> v
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(activity.window.decorView)!!
    }

    private fun RootForTest.nodes(): List<SemanticsNode> = semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    private fun RootForTest.tag(tag: String): SemanticsNode =
        nodes().single { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    private fun RootForTest.texts(): List<String> =
        nodes().mapNotNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text } }

    private fun RootForTest.type(tag: String, text: String) {
        tag(tag).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
    }

    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            idle()
            Thread.sleep(100)
        }
    }

    private fun mailbox(user: String, box: String) =
        TestServers.doveadm("fetch", "-u", user, "text", "mailbox", box, "all")

    @Test
    fun sendsToTwoRecipientsWithAnAttachmentAndRefusesABadAddress() {
        TestServers.startSmtp()
        val (me, bob, carol) = List(3) { TestServers.newUser() }
        app.accountStore.addAccount(
            AccountCreds(me, TestServers.PASSWORD, TestServers.IMAP_HOST, TestServers.IMAP_PORT, TestServers.IMAP_HOST, 587, "ssl"),
        )
        val folders = runBlocking { app.mailRepository!!.refreshFolders(); app.mailDb!!.folderDao().allOnce() }
        app.prefs.undoSendMs = 60_000
        var closed = false
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        fun open(prefill: ComposePrefill, draftKey: String?, draftUid: String?, token: String): RootForTest {
            closed = false
            activity.setContent {
                ComposeScreen(
                    app.accountStore, IdentityStore(app, me), prefill, folders, app.mailDb!!, draftKey, draftUid, token,
                    emptyList(), { closed = true }, {},
                )
            }
            idle()
            return root(activity)
        }
        val root = open(ComposePrefill(), null, null, "t1")

        // A trailing comma turns the typed address into a chip; a bad one is refused on send.
        root.type("compose_to_input", "$bob, ")
        root.type("compose_to_input", "bob@")
        root.type("compose_subject", "Quarterly report")
        root.type("compose_body", "See the numbers.")
        click(root.tag("compose_send"))
        root.tag("compose_error")
        assertTrue(root.texts().any { "\"bob@\" isn't a valid email address" in it })
        assertTrue(app.outbox.items.value.isEmpty())
        click(root.nodes().single { it.config.getOrNull(SemanticsProperties.ContentDescription)?.firstOrNull() == "Remove recipient bob@" })
        root.type("compose_to_input", "$carol, ")

        // The document picker's answer is read through the ContentResolver.
        val data = ByteArray(3000) { (it % 251).toByte() }
        val file = File(app.cacheDir, "report.bin").apply { writeBytes(data) }
        click(root.tag("compose_attach"))
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitFor("the attachment chip") { root.texts().any { "(3 KB)" in it } }

        click(root.tag("compose_send"))
        waitFor("compose closed") { closed }
        val queued = app.outbox.items.value.single()
        assertEquals(listOf(bob, carol), queued.recipients)

        // Undo, as the snackbar's action does it, brings the message back into compose.
        val (item, bytes) = app.outbox.cancel(queued.id)!!
        val mailbox = MailboxViewModel(app.accountStore, app.mailDb!!, app.searchHistory)
        runBlocking { restoreCompose(mailbox, bytes, item) }
        val draft = mailbox.draftToCompose.value!!
        val again = open(draft.prefill, draft.draftKey, draft.uid, draft.token)
        assertTrue(again.texts().containsAll(listOf(bob, carol, "attachment (3 KB)")))
        assertEquals("Quarterly report", again.tag("compose_subject").config[SemanticsProperties.EditableText].text)
        assertEquals("See the numbers.", again.tag("compose_body").config[SemanticsProperties.EditableText].text)
        app.prefs.undoSendMs = 500
        click(again.tag("compose_send"))
        waitFor("compose closed") { closed }
        val encoded = Base64.getEncoder().encodeToString(data).take(60)
        for (user in listOf(bob, carol)) {
            waitFor("delivery to $user") { "Quarterly report" in mailbox(user, "INBOX") }
            assertTrue(encoded in mailbox(user, "INBOX"))
        }
        waitFor("the copy in Sent") { "Quarterly report" in mailbox(me, "Sent") }
    }

    @Test
    fun outboxShowsTheFailureAndSendNowSendsOnceTheServerIsBack() {
        val (me, bob) = List(2) { TestServers.newUser() }
        app.accountStore.addAccount(
            AccountCreds(me, TestServers.PASSWORD, TestServers.IMAP_HOST, TestServers.IMAP_PORT, TestServers.IMAP_HOST, 587, "ssl"),
        )
        TestServers.stopSmtp()
        try {
            val raw = MimeBuilder.build(OutgoingMessage(fromEmail = me, fromName = "Me", to = listOf(bob), subject = "Minutes", textBody = "Attached."))
            app.outbox.enqueue(me, me, listOf(bob), emptyList(), "Minutes", bob, raw, 0, "Drafts", "Sent", null, null)
            val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            activity.setContent { OutboxScreen(app.outbox, me, {}, {}) }
            idle()
            val root = root(activity)
            waitFor("the failure") { root.texts().any { it.startsWith("Failed: ") } }
            TestServers.startSmtp()
            click(root.tag("outbox_send_now"))
            waitFor("delivery to $bob") { "Minutes" in mailbox(bob, "INBOX") }
            waitFor("the outbox emptied") { root.nodes().none { it.config.getOrNull(SemanticsProperties.TestTag) == "outbox_item" } }
        } finally {
            TestServers.startSmtp()
        }
    }

    @Test
    fun leavingSavesTheDraftInPlaceOfTheAutosavedOne() {
        val (me, bob) = List(2) { TestServers.newUser() }
        app.accountStore.addAccount(
            AccountCreds(me, TestServers.PASSWORD, TestServers.IMAP_HOST, TestServers.IMAP_PORT, TestServers.IMAP_HOST, 587, "ssl"),
        )
        val folders = runBlocking { app.mailRepository!!.refreshFolders(); app.mailDb!!.folderDao().allOnce() }
        var saved: Boolean? = null
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            ComposeScreen(
                app.accountStore, IdentityStore(app, me), ComposePrefill(listOf(bob)), folders, app.mailDb!!, null, null, "d1",
                emptyList(), {}, { saved = it },
            )
        }
        idle()
        val root = root(activity)
        val drafts = { TestServers.doveadm("fetch", "-u", me, "hdr.subject", "mailbox", "Drafts", "undeleted") }
        root.type("compose_subject", "Plan A")
        waitFor("the autosaved draft") { "Plan A" in drafts() }
        root.type("compose_subject", "Plan B")
        click(root.tag("compose_back"))
        waitFor("the saved notice") { saved == true }
        assertTrue(drafts().let { "Plan B" in it && "Plan A" !in it })
    }
}
