package com.ixvevio.classic.ui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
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
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.android.controller.ActivityController
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The inbox of a Dovecot account: threads newest first, the drawer's folders with unread counts,
 * and another folder's threads once it is picked.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InboxScreenTest {

    private var lastActivity: Activity? = null

    /** The activities started here. */
    private val started = mutableListOf<ActivityController<MainActivity>>()

    // Compose's main-thread dispatcher is shared by every test of this JVM: the activities go and
    // their last work runs before Robolectric drops this test's main-looper queue.
    @After
    fun destroyActivities() {
        started.forEach { it.pause().stop().destroy() }
        repeat(10) { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun root(activity: Activity): RootForTest {
        fun find(v: View): RootForTest? = when (v) {
            is RootForTest -> v
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(activity.window.decorView) ?: error("no Compose root")
    }

    @OptIn(ExperimentalComposeUiApi::class)
    /** Lays the tree out first: Robolectric runs no draw pass, which is where Compose lays out. */
    private fun nodes(activity: Activity): List<SemanticsNode> =
        root(activity).also { it.measureAndLayoutForTest() }.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    private fun tag(n: SemanticsNode): String? = n.config.getOrNull(SemanticsProperties.TestTag)

    private fun text(n: SemanticsNode): String =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString(" ") { it.text }

    /** Idles the main looper until [cond] holds; the sync runs on background threads meanwhile. */
    private fun <T> await(what: String, timeoutMs: Long = 20_000, cond: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            idle()
            cond()?.let { return it }
            Thread.sleep(50)
        }
        val dump = runCatching { lastActivity?.let { a -> nodes(a).map { "${tag(it)}: ${text(it)}" } } }.getOrNull()
        error("timed out waiting for $what; screen: $dump")
    }

    private fun threadRows(activity: Activity): List<SemanticsNode> =
        nodes(activity).filter { tag(it)?.startsWith("thread_") == true && tag(it) != "thread_list" }
            .sortedBy { it.boundsInRoot.top }

    private fun tap(activity: Activity, n: SemanticsNode) {
        val view = root(activity) as View
        val c = n.boundsInRoot.center
        val t = SystemClock.uptimeMillis()
        val down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c.x, c.y, 0)
        val up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, c.x, c.y, 0)
        view.dispatchTouchEvent(down)
        view.dispatchTouchEvent(up)
        down.recycle()
        up.recycle()
    }

    @Test
    fun inboxListsNewestFirstAndDrawerOpensAnotherFolder() {
        ShadowLog.stream = System.out
        // Robolectric's default network has no capabilities; give it internet access.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(
            cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) },
        )
        val app = RuntimeEnvironment.getApplication() as IxvevioApp
        val email = TestServers.newUser()
        TestServers.createMailbox(email, "Work")
        TestServers.deliver(email, mail("Oldest thing", "Mon, 01 Dec 2025 09:00:00 +0000", "old"))
        TestServers.deliver(email, mail("Newest news", "Wed, 03 Dec 2025 09:00:00 +0000", "new"))
        TestServers.deliver(email, mail("Middle matters", "Tue, 02 Dec 2025 09:00:00 +0000", "mid"))
        TestServers.deliver(email, mail("Project plan", "Tue, 02 Dec 2025 10:00:00 +0000", "plan"), folder = "Work")
        app.accountStore.addAccount(
            AccountCreds(email, TestServers.PASSWORD, TestServers.IMAP_HOST, TestServers.IMAP_PORT, TestServers.IMAP_HOST, 465, "ssl"),
        )
        app.prefs.onboardingSeen = true
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }.get()
        lastActivity = activity

        // INBOX: three threads, newest first, the unread one shown with its sender and snippet.
        val rows = await("three inbox threads") { threadRows(activity).takeIf { it.size == 3 } }
        val texts = rows.map(::text)
        assertTrue(texts[0], texts[0].contains("Newest news"))
        assertTrue(texts[1], texts[1].contains("Middle matters"))
        assertTrue(texts[2], texts[2].contains("Oldest thing"))

        // The drawer lists the other folder with its unread count; picking it shows its thread.
        tap(activity, nodes(activity).single { tag(it) == "open_drawer" })
        val work = await("Work in the drawer") { nodes(activity).firstOrNull { tag(it) == "drawer_folder_Work" } }
        assertEquals("Work 1", text(work))
        work.config[SemanticsActions.OnClick].action!!.invoke()
        val workRows = await("Work's thread") {
            threadRows(activity).takeIf { r -> r.size == 1 && text(r[0]).contains("Project plan") }
        }
        assertEquals(1, workRows.size)
        // The inbox rows fade out as items of the list; a software canvas can't draw them meanwhile.
        repeat(10) { idle() }
        screenshot(activity, File("target/screenshots/inbox-work.png"))

        // The app reopens on the folder picked last.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }.get()
        lastActivity = again
        await("Work again") { threadRows(again).takeIf { r -> r.size == 1 && text(r[0]).contains("Project plan") } }
        assertTrue(nodes(again).any { text(it) == "Search in Work" })
    }

    private fun mail(subject: String, date: String, id: String) =
        "From: Carol <carol@mail.example>\r\nTo: you@mail.example\r\nSubject: $subject\r\n" +
            "Date: $date\r\nMessage-ID: <$id@mail.example>\r\n\r\nAbout $subject.\r\n"

    private fun screenshot(activity: Activity, out: File) {
        val v = activity.window.decorView
        val bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bmp))
        out.parentFile?.mkdirs()
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
