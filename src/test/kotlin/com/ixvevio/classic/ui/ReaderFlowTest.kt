package com.ixvevio.classic.ui

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.MainActivity
import com.ixvevio.classic.auth.AccountCreds
import com.ixvevio.classic.testing.TestServers
import com.ixvevio.classic.testing.Ui
import com.ixvevio.classic.testing.drainMainLooper
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * A row tap in MainActivity opens the reader through the view model, which marks the message read
 * on the server; the reader's star and archive reach the server.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderFlowTest {
    private var started: ActivityController<MainActivity>? = null
    private val ui by lazy { Ui(started!!.get()) }

    // Compose's main-thread dispatcher is shared by every test of this JVM: the activity goes and
    // its last work runs before Robolectric drops this test's main-looper queue.
    @After
    fun destroyActivity() {
        started?.let { it.pause().stop().destroy(); drainMainLooper() }
    }

    private fun described(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().joinToString()

    /** The first node, once laid out, whose text matches; the app's IMAP work runs on background threads. */
    private fun node(what: String, match: (String) -> Boolean): SemanticsNode {
        var found: SemanticsNode? = null
        ui.waitUntil(what, 30_000) { found = ui.nodes().firstOrNull { match(ui.textOf(it).trim()) }; found != null }
        return found!!
    }

    private fun onServer(what: String, email: String, box: String, query: String, count: Int) = ui.waitUntil(what, 30_000) {
        // A box not made yet holds nothing.
        runCatching { TestServers.doveadm("search", "-u", email, "mailbox", box, query) }.getOrDefault("").lines().count { it.isNotBlank() } == count
    }

    @Test
    fun openingMarksReadAndReaderActionsReachTheServer() {
        // Robolectric's default network has no capabilities; give it internet access.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(
            cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) },
        )
        val app = RuntimeEnvironment.getApplication() as IxvevioApp
        val email = TestServers.newUser()
        TestServers.deliver(email, "From: Carol <carol@mail.example>\r\nTo: $email\r\nSubject: Lunch plans\r\n" +
            "Date: Mon, 01 Dec 2025 09:00:00 +0000\r\nMessage-ID: <lunch@mail.example>\r\n\r\nNoon at the usual place.\r\n")
        app.accountStore.addAccount(
            AccountCreds(email, TestServers.PASSWORD, TestServers.IMAP_HOST, TestServers.IMAP_PORT, TestServers.IMAP_HOST, 465, "ssl"),
        )
        app.prefs.onboardingSeen = true
        started = Robolectric.buildActivity(MainActivity::class.java).setup()

        ui.tap(node("the inbox row") { "Lunch plans" in it })
        node("the reader's body") { it == "Noon at the usual place." }
        onServer("\\Seen on the server", email, "INBOX", "SEEN", 1)

        // The top bar: Archive, Delete, read toggle, Star (no label), More.
        val more = ui.nodes().first { described(it) == "More" }.boundsInRoot
        ui.tap(ui.nodes().filter { SemanticsActions.OnClick in it.config && it.boundsInRoot.top == more.top && it.boundsInRoot.right <= more.left }
            .maxBy { it.boundsInRoot.left })
        onServer("\\Flagged on the server", email, "INBOX", "FLAGGED", 1)
        // A fresh account has no Archive yet: archiving creates it, copies there and leaves the
        // source marked \Deleted.
        ui.tap(ui.nodes().first { described(it) == "Archive" })
        onServer("the message in Archive", email, "Archive", "ALL", 1)
        ui.waitUntil("the reader closed") { !ui.hasText("Noon at the usual place.") }
        onServer("the inbox emptied", email, "INBOX", "UNDELETED", 0)
    }
}
