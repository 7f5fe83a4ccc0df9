package com.ixvevio.classic.ui.screens

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.ixvevio.classic.contacts.CardDavClient
import com.ixvevio.classic.contacts.ContactsRepository
import com.ixvevio.classic.contacts.DavHttp
import com.ixvevio.classic.data.MailDatabases
import com.ixvevio.classic.testing.ProviderServer
import com.ixvevio.classic.testing.TestServers
import com.ixvevio.classic.testing.drainMainLooper
import com.ixvevio.classic.testing.startProvider
import java.security.Security
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** ContactsScreen against the provider's CardDAV stand-in: list, create and delete. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactsScreenTest {

    companion object {
        private lateinit var server: ProviderServer

        // The JDK does the TLS here: Conscrypt's EC parameters break the JDK's handshake. It is
        // taken out rather than turned off for the class (ConscryptMode.OFF): that gives the class
        // a sandbox of its own, and a screen drawn first there left later sandboxes unable to
        // start Conscrypt.
        private fun withoutConscrypt() =
            Security.getProviders().filter { it.javaClass.name.startsWith("org.conscrypt.") }
                .forEach { Security.removeProvider(it.name) }

        @BeforeClass @JvmStatic
        fun up() {
            withoutConscrypt()
            server = TestServers.startProvider()
        }

        @AfterClass @JvmStatic
        fun down() { server.stop() }
    }

    private val email = "ui-${System.nanoTime()}@mail.example"
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java)
    private lateinit var root: View

    /**
     * Ends the screen and drains the main looper, so no frame of this test stays scheduled in
     * Compose's main dispatcher when Robolectric clears the looper for the next one.
     */
    @After
    fun close() {
        activity.pause().stop().destroy()
        drainMainLooper()
    }

    private fun card(uid: String, fn: String, mail: String) =
        "BEGIN:VCARD\r\nVERSION:3.0\r\nUID:$uid\r\nFN:$fn\r\nEMAIL:$mail\r\nEND:VCARD\r\n"

    /** Shows ContactsScreen for a fresh mailbox on the stand-in, as IxvevioApp.contactsFor builds its repository. */
    private fun show(vararg cards: Pair<String, String>) {
        withoutConscrypt()
        server.addUser(email, TestServers.PASSWORD, "ui", listOf(email))
        for ((book, text) in cards) server.putCard(email, book, text.substringAfter("UID:").substringBefore('\r'), text)
        val repo = ContactsRepository(
            dao = MailDatabases.forAccount(RuntimeEnvironment.getApplication(), email).contactDao(),
            client = { CardDavClient(DavHttp(TestServers.IMAP_HOST, email, TestServers.PASSWORD), email) },
            ownEmails = { setOf(email) },
        )
        val a = activity.setup().get()
        a.setContent { MaterialTheme { ContactsScreen(repo, {}, {}, null, null) } }
        root = a.window.decorView
    }

    /** Hands state writes to the recomposer, as compose-ui-test does, and runs the main looper. */
    private fun idle(ms: Long) {
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /** Runs the main looper (frames, the sync's results) until [done] holds. */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            idle(100)
            if (done()) return
            check(System.currentTimeMillis() < end) {
                "timed out waiting for $what; on screen: " + composeRoot(root)?.semanticsOwner
                    ?.getAllSemanticsNodes(mergingEnabled = true)?.map { it.config.getOrNull(SemanticsProperties.Text) }
            }
            Thread.sleep(50)
        }
    }

    private fun composeRoot(v: View): RootForTest? = when (v) {
        is RootForTest -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { composeRoot(v.getChildAt(it)) }
        else -> null
    }

    /** Nodes with [tag] in the activity and in an open dialog. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun nodes(tag: String): List<Pair<View, SemanticsNode>> =
        listOfNotNull(root, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView)
            .mapNotNull { composeRoot(it) }
            .flatMap { r ->
                // As compose-ui-test does: lay out what changed (the lazy list's rows) before reading.
                r.measureAndLayoutForTest()
                r.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
                    .filter { it.config.getOrNull(SemanticsProperties.TestTag) == tag }.map { (r as View) to it }
            }

    private fun texts(tag: String) = nodes(tag).map { (_, n) ->
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString(" ") { it.text }
    }

    /** A touch in the middle of the only node with [tag]. */
    private fun tap(tag: String) {
        val (view, n) = nodes(tag).single()
        val c = n.boundsInRoot.center
        val t = SystemClock.uptimeMillis()
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to t, MotionEvent.ACTION_UP to t + 50)) {
            val e = MotionEvent.obtain(t, at, action, c.x, c.y, 0)
            view.dispatchTouchEvent(e)
            e.recycle()
        }
        idle(300)
    }

    private fun type(tag: String, text: String) {
        nodes(tag).single().second.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle(100)
    }

    @Test
    fun listsTheServersCardsInBothTabs() {
        show("default" to card("ann", "Ann Archer", "ann@a.example"), "other" to card("bob", "Bob Baker", "bob@b.example"))
        waitFor("Ann's row") { texts("contact_row").any { "Ann Archer" in it } }
        assertTrue(texts("contact_row").none { "Bob Baker" in it })
        tap("contacts_tab_other")
        waitFor("Bob's row") { texts("contact_row").any { "Bob Baker" in it && "bob@b.example" in it } }
        assertTrue(texts("contact_row").none { "Ann Archer" in it })
    }

    @Test
    fun aNewContactFromTheEditorIsStoredOnTheServer() {
        show()
        waitFor("the empty list") { nodes("contacts_notice").isNotEmpty() }
        tap("contacts_new")
        type("contact_given", "Cleo")
        type("contact_email_0", "cleo@c.example")
        tap("contact_save")
        waitFor("the card on the server") { server.ids(email, "default").size == 1 }
        val stored = server.card(email, "default", server.ids(email, "default").single())!!
        assertTrue(stored, "FN:Cleo\r\n" in stored && "cleo@c.example" in stored)
        // The editor closes onto the new contact's detail.
        waitFor("Cleo's detail") { texts("contact_title") == listOf("Cleo") }
    }

    @Test
    fun deleteAsksThenRemovesTheCard() {
        show("default" to card("dee", "Dee Dale", "dee@d.example"))
        waitFor("Dee's row") { texts("contact_row").any { "Dee Dale" in it } }
        tap("contact_row")
        waitFor("Dee's detail") { nodes("contact_delete").isNotEmpty() }
        tap("contact_delete")
        waitFor("the confirmation") { nodes("contact_delete_confirm").isNotEmpty() }
        assertEquals(listOf("dee"), server.ids(email, "default"))
        tap("contact_delete_confirm")
        waitFor("the card gone") { server.ids(email, "default").isEmpty() && nodes("contact_row").isEmpty() }
    }
}
