package com.ixvevio.classic.ui

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.MainActivity
import com.ixvevio.classic.auth.AccountCreds
import com.ixvevio.classic.testing.TestServers
import java.time.Duration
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

    // Compose's main-thread dispatcher is shared by every test of this JVM: the activity goes and
    // its last work runs before Robolectric drops this test's main-looper queue.
    @After
    fun destroyActivity() {
        started?.pause()?.stop()?.destroy()
        repeat(10) { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun root(v: View): RootForTest? = v as? RootForTest
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }

    /** Lays the tree out first: Robolectric runs no draw pass, which is where Compose lays out. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun nodes(): List<SemanticsNode> = root(started!!.get().window.decorView)!!
        .also { it.measureAndLayoutForTest() }.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    private fun text(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString(" ") { it.text }.trim()

    private fun described(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().joinToString(" ")

    /** Idles the main looper until [cond] gives a value; the app's IMAP work runs on background threads. */
    private fun <T> await(what: String, cond: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            idle()
            cond()?.let { return it }
            Thread.sleep(50)
        }
        error("timed out waiting for $what; screen: ${nodes().map { text(it) + "|" + described(it) }}")
    }

    /** Presses [n] with touch events at the centre of its bounds. */
    private fun tap(n: SemanticsNode) {
        val c = n.boundsInRoot.center
        val view = root(started!!.get().window.decorView) as View
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to t, MotionEvent.ACTION_UP to t + 50).forEach { (a, at) ->
            MotionEvent.obtain(t, at, a, c.x, c.y, 0).also { view.dispatchTouchEvent(it) }.recycle()
        }
    }

    private fun node(what: String, match: (String) -> Boolean) = await(what) { nodes().firstOrNull { match(text(it)) } }

    private fun search(email: String, box: String, query: String) =
        TestServers.doveadm("search", "-u", email, "mailbox", box, query).lines().filter { it.isNotBlank() }.size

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
        TestServers.createMailbox(email, "Archive")
        TestServers.deliver(email, "From: Carol <carol@mail.example>\r\nTo: $email\r\nSubject: Lunch plans\r\n" +
            "Date: Mon, 01 Dec 2025 09:00:00 +0000\r\nMessage-ID: <lunch@mail.example>\r\n\r\nNoon at the usual place.\r\n")
        app.accountStore.addAccount(
            AccountCreds(email, TestServers.PASSWORD, TestServers.IMAP_HOST, TestServers.IMAP_PORT, TestServers.IMAP_HOST, 465, "ssl"),
        )
        app.prefs.onboardingSeen = true
        started = Robolectric.buildActivity(MainActivity::class.java).setup()

        tap(node("the inbox row") { "Lunch plans" in it })
        node("the reader's body") { it == "Noon at the usual place." }
        await("\\Seen on the server") { search(email, "INBOX", "SEEN").takeIf { it == 1 } }

        // The top bar: Archive, Delete, read toggle, Star (no label), More.
        val more = await("the top bar") { nodes().firstOrNull { described(it) == "More" } }
        tap(nodes().filter { SemanticsActions.OnClick in it.config && it.boundsInRoot.top == more.boundsInRoot.top && it.boundsInRoot.right <= more.boundsInRoot.left }
            .maxBy { it.boundsInRoot.left })
        await("\\Flagged on the server") { search(email, "INBOX", "FLAGGED").takeIf { it == 1 } }
        tap(nodes().first { described(it) == "Archive" })
        await("the message in Archive") { search(email, "Archive", "ALL").takeIf { it == 1 && search(email, "INBOX", "UNDELETED") == 0 } }
    }
}
