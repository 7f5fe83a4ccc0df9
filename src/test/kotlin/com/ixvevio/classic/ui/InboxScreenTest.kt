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
import androidx.work.Configuration
import androidx.work.WorkManager
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.MainActivity
import com.ixvevio.classic.auth.AccountCreds
import com.ixvevio.classic.push.PushSettings
import com.ixvevio.classic.push.SyncMode
import com.ixvevio.classic.testing.TestServers
import com.ixvevio.classic.testing.drainMainLooper
import com.ixvevio.classic.update.PendingUpdate
import com.ixvevio.classic.update.UpdateFlow
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowDialog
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
        UpdateFlow.pending.value = null
        started.forEach { it.pause().stop().destroy() }
        drainMainLooper()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun find(v: View): RootForTest? = when (v) {
        is RootForTest -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }

    private fun root(activity: Activity): RootForTest = find(activity.window.decorView) ?: error("no Compose root")

    @OptIn(ExperimentalComposeUiApi::class)
    /**
     * Lays the tree out first: Robolectric runs no draw pass, which is where Compose lays out. A
     * bottom sheet shows in a dialog window of its own; its nodes come first.
     */
    private fun nodes(activity: Activity): List<SemanticsNode> {
        val sheet = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let(::find)
        return listOfNotNull(sheet, root(activity)).flatMap {
            it.measureAndLayoutForTest()
            it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        }
    }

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

    private val app get() = RuntimeEnvironment.getApplication() as IxvevioApp

    /** Signs in [emails] (the first is active) on a network with internet access and starts the app. */
    private fun launch(vararg emails: String): Activity {
        ShadowLog.stream = System.out
        // Robolectric's default network has no capabilities; give it internet access.
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(
            cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) },
        )
        for (email in emails) {
            app.accountStore.addAccount(
                AccountCreds(email, TestServers.PASSWORD, TestServers.IMAP_HOST, TestServers.IMAP_PORT, TestServers.IMAP_HOST, 465, "ssl"),
            )
        }
        app.accountStore.switchTo(emails[0])
        // The manifest's startup provider doesn't run here; a switch cancels push work through it.
        runCatching { WorkManager.initialize(app, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build()) }
        app.prefs.onboardingSeen = true
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }.get().also { lastActivity = it }
    }

    private fun rowWith(activity: Activity, subject: String) = threadRows(activity).firstOrNull { text(it).contains(subject) }

    @Test
    fun inboxListsNewestFirstAndDrawerOpensAnotherFolder() {
        val email = TestServers.newUser()
        TestServers.createMailbox(email, "Work")
        TestServers.deliver(email, mail("Oldest thing", "Mon, 01 Dec 2025 09:00:00 +0000", "old"))
        TestServers.deliver(email, mail("Newest news", "Wed, 03 Dec 2025 09:00:00 +0000", "new"))
        TestServers.deliver(email, mail("Middle matters", "Tue, 02 Dec 2025 09:00:00 +0000", "mid"))
        TestServers.deliver(email, mail("Project plan", "Tue, 02 Dec 2025 10:00:00 +0000", "plan"), folder = "Work")
        val activity = launch(email)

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

    @Test
    fun pullToRefreshShowsNewMailAndTheUpdateBanner() {
        val email = TestServers.newUser()
        TestServers.deliver(email, mail("First note", "Mon, 01 Dec 2025 09:00:00 +0000", "first"))
        // No push: only the pull may fetch the new message.
        PushSettings(app, email).setSyncMode(SyncMode.MANUAL)
        val activity = launch(email)
        await("the first thread") { rowWith(activity, "First note") }
        TestServers.deliver(email, mail("Fresh arrival", "Tue, 02 Dec 2025 09:00:00 +0000", "fresh"))

        // Pull the list down past the threshold and let go.
        val list = nodes(activity).single { tag(it) == "thread_list" }.boundsInRoot
        val view = root(activity) as View
        val x = list.center.x
        val t0 = SystemClock.uptimeMillis()
        fun send(action: Int, y: Float) = MotionEvent.obtain(t0, SystemClock.uptimeMillis(), action, x, y, 0)
            .also { view.dispatchTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN, list.top + 10)
        for (i in 1..30) { idle(); send(MotionEvent.ACTION_MOVE, list.top + 10 + i * list.height / 40) }
        send(MotionEvent.ACTION_UP, list.top + 10 + 30 * list.height / 40)
        val rows = await("the new thread on top") { threadRows(activity).takeIf { it.size == 2 && text(it[0]).contains("Fresh arrival") } }
        assertTrue(text(rows[1]), text(rows[1]).contains("First note"))

        // A staged update shows its banner above the list.
        UpdateFlow.pending.value = PendingUpdate(99, "9.9", File(app.cacheDir, "ixvevio-update-99.apk").path, "")
        await("the update banner") { nodes(activity).firstOrNull { text(it).contains("9.9 is ready to install") } }
    }

    @Test
    fun scrollingToTheEndLoadsOlderMail() {
        val email = TestServers.newUser()
        // Pages of 50, newest first: 50 letters, then 50 replies of one thread (a single row), then
        // the oldest letter.
        for (i in 1..101) {
            val date = "Mon, 01 Dec 2025 %02d:%02d:00 +0000".format(i / 60, i % 60)
            val raw = if (i in 2..51) mail("Re: Plans", date, "r$i").replace("Message-ID", "References: <plans@mail.example>\r\nMessage-ID")
            else mail("Letter $i", date, "l$i")
            TestServers.deliver(email, raw)
        }
        val activity = launch(email)
        await("the newest letter") { rowWith(activity, "Letter 101") }
        // Scrolled to the bottom, the list loads older pages until the oldest letter shows.
        await("the oldest letter", 30_000) {
            nodes(activity).single { tag(it) == "thread_list" }.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 100_000f)
            rowWith(activity, "About Letter 1.")
        }
    }

    @Test
    fun accountSheetSwitchesAccounts() {
        val alice = TestServers.newUser()
        val bob = TestServers.newUser()
        TestServers.deliver(alice, mail("For Alice", "Mon, 01 Dec 2025 09:00:00 +0000", "a1"))
        TestServers.deliver(bob, mail("For Bob", "Mon, 01 Dec 2025 09:00:00 +0000", "b1"))
        val activity = launch(alice, bob)
        await("Alice's thread") { rowWith(activity, "For Alice") }
        // The avatar in the search bar opens the sheet; Bob's row switches to his inbox.
        tap(activity, nodes(activity).single {
            it.config.getOrNull(SemanticsProperties.ContentDescription)?.any { d -> d.startsWith("Account: ") } == true
        })
        val bobRow = await("Bob in the sheet") { nodes(activity).firstOrNull { tag(it) == "drawer_account_$bob" } }
        bobRow.config[SemanticsActions.OnClick].action!!.invoke()
        await("Bob's inbox") { threadRows(activity).takeIf { r -> r.size == 1 && text(r[0]).contains("For Bob") } }
        assertEquals(bob, app.accountStore.activeEmail())
    }

    @Test
    fun unifiedInboxMergesAccountsAndOpensARowInItsOwnAccount() {
        val alice = TestServers.newUser()
        val bob = TestServers.newUser()
        TestServers.deliver(alice, mail("Alice older", "Mon, 01 Dec 2025 09:00:00 +0000", "a2"))
        TestServers.deliver(bob, mail("Bob newer", "Tue, 02 Dec 2025 09:00:00 +0000", "b2"))
        val activity = launch(alice, bob)
        await("Alice's thread") { rowWith(activity, "Alice older") }
        tap(activity, nodes(activity).single { tag(it) == "open_drawer" })
        await("All inboxes") { nodes(activity).firstOrNull { tag(it) == "drawer_unified" } }
            .config[SemanticsActions.OnClick].action!!.invoke()

        // Both accounts' threads, newest first.
        fun described(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().joinToString()
        val rows = await("both accounts merged") {
            nodes(activity).filter { described(it).contains(" inbox. From ") }.sortedBy { it.boundsInRoot.top }.takeIf { it.size == 2 }
        }
        assertTrue(described(rows[0]), described(rows[0]).contains("Bob newer"))
        assertTrue(described(rows[1]), described(rows[1]).contains("Alice older"))

        // Bob's row switches to Bob and opens the message in his mailbox.
        rows[0].config[SemanticsActions.OnClick].action!!.invoke()
        await("Bob's message in the reader") {
            nodes(activity).takeIf { n -> n.any { tag(it) == "reader_plain_body" } }?.firstOrNull { text(it).trim() == "About Bob newer." }
        }
        // The reader lies over the unified inbox, which stays open beneath it.
        val order = nodes(activity).map(::tag)
        assertTrue(order.indexOf("reader_plain_body") > order.indexOf("unified_inbox"))
        assertEquals(bob, app.accountStore.activeEmail())
        assertEquals(null, app.crossAccountOpen.value)
    }

    @Test
    fun offlineShowsTheBannerAndKeepsTheCachedList() {
        val email = TestServers.newUser()
        TestServers.deliver(email, mail("Kept offline", "Mon, 01 Dec 2025 09:00:00 +0000", "k1"))
        val activity = launch(email)
        await("the cached thread") { rowWith(activity, "Kept offline") }
        val offline = "Offline · showing cached mail"
        assertFalse(nodes(activity).any { text(it) == offline })

        // The network goes away: the default-network callback hears it.
        val cm = activity.getSystemService(ConnectivityManager::class.java)!!
        val network = cm.activeNetwork
        shadowOf(cm).setActiveNetworkInfo(null)
        shadowOf(cm).networkCallbacks.forEach { it.onLost(network!!) }
        await("the offline strip") { nodes(activity).firstOrNull { text(it) == offline } }
        assertEquals(1, threadRows(activity).count { text(it).contains("Kept offline") })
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
