/*
 * Runs mail actions end to end against a live IMAP test server and checks each result on the
 * server through doveadm, and usually in the app's list as well. The first test drives
 * MailboxViewModel directly: it collects the view model's flows on the main dispatcher and polls
 * with Ui.waitUntil until the server and the thread list agree. The second test starts
 * MainActivity and feeds raw touch events to rows, snackbars, the selection bar and the move
 * sheet. All server checks go through server(), and on() and boxes() filter its records by
 * subject. After each test, finish() tears the activity down and drains the main looper.
 */
package com.ixvevio.classic.ui

import android.app.NotificationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManagerGlobal
import androidx.activity.ComponentActivity
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import com.ixvevio.classic.MainActivity
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.auth.AccountCreds
import com.ixvevio.classic.mail.ThreadRow
import com.ixvevio.classic.swipe.SwipeAction
import com.ixvevio.classic.swipe.SwipePlanner
import com.ixvevio.classic.testing.TestServers
import com.ixvevio.classic.testing.Ui
import com.ixvevio.classic.testing.drainMainLooper
import com.ixvevio.classic.ui.screens.MailboxViewModel
import com.ixvevio.classic.ui.screens.SnoozeCountCollector
import com.ixvevio.classic.ui.screens.readerEffect
import com.ixvevio.classic.ui.screens.ReaderState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Star, read, archive, delete, move, undo, snooze/wake/unsnooze, labels and spam through MailboxViewModel
 * on Dovecot; swipes, Undo, the selection bar and the move sheet through MainActivity.
 */
@RunWith(RobolectricTestRunner::class)
class ActionsTest {
    /**
     * The Robolectric application, cast so the test can reach the account store, database,
     * repository and settings.
     */
    private val app = RuntimeEnvironment.getApplication() as IxvevioApp
    /**
     * This Ui is built on a bare ComponentActivity, but only its waitUntil and idle are used here,
     * to pump the main looper while polling.
     */
    private val ui = Ui(Robolectric.buildActivity(ComponentActivity::class.java).setup().get())

    /** "subject mailbox flags" of every undeleted message of [me] on the server. */
    private fun server(me: String): List<String> =
        TestServers.doveadm("fetch", "-u", me, "hdr.subject mailbox flags", "undeleted")
            .split('\u000c').map { it.replace(Regex("\\s+"), " ").trim() }.filter { it.isNotEmpty() }

    /**
     * The space added to each record lets a subject in the last field still match. The space in
     * the pattern stops a subject from matching a longer subject that starts with it. single()
     * throws unless exactly one undeleted message matches, so a leftover duplicate copy fails the
     * test.
     */
    private fun on(me: String, subject: String): String = server(me).single { "hdr.subject: $subject " in "$it " }

    /** The mailboxes holding an undeleted [subject] of [me]. */
    private fun boxes(me: String, subject: String): List<String> =
        server(me).filter { "hdr.subject: $subject " in "$it " }.map { it.substringAfter("mailbox: ").substringBefore(" ") }

    /**
     * This test changes messages through the view model and then waits for the server's flags and
     * mailboxes to change.
     */
    @Test
    fun actionsChangeTheServerAndUndoRestoresIt() {
        val me = TestServers.newUser()
        TestServers.createMailbox(me, "Work")
        TestServers.createMailbox(me, "Archive")
        for (s in listOf("Alpha", "Beta", "Gamma", "Delta", "Eps", "Zeta", "Eta")) {
            TestServers.deliver(me, "From: Ann <ann@mail.example>\nTo: $me\nSubject: $s\n" +
                "Date: Sun, 1 Mar 2026 09:00:00 +0000\nMessage-ID: <$s@mail.example>\n\n$s body.\n")
        }
        app.accountStore.addAccount(
            AccountCreds(me, TestServers.PASSWORD, TestServers.IMAP_HOST, TestServers.IMAP_PORT, TestServers.IMAP_HOST, 587, "ssl"),
        )
        // Installs a WorkManager instance built on the application, so the job scheduled by snooze
        // has a WorkManager to run on.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().build()))
        // This refreshes the folder list before syncing INBOX. It blocks, and it runs once; after
        // that the test reads the view model's lists.
        val sync = { runBlocking { app.mailRepository!!.refreshFolders(); app.mailRepository!!.syncFolderFast("INBOX") } }
        sync()
        val vm = MailboxViewModel(app.accountStore, app.mailDb!!, app.searchHistory)
        // Collectors run on the main dispatcher, so they only make progress while waitUntil pumps
        // the looper. subs.cancel() at the end stops them all.
        val subs = CoroutineScope(Dispatchers.Main)
        subs.launch { vm.folders.collect {} }
        subs.launch { vm.threads.collect {} }
        // Seven subjects were delivered, so the inbox is ready once all seven threads are listed
        // and a folder typed ARCHIVE is known.
        ui.waitUntil("the inbox") { vm.threads.value.size == 7 && vm.folders.value.any { it.type == "ARCHIVE" } }
        // Returns null once the thread has left the current folder's list, which the waits below
        // use to see local removal.
        fun row(s: String): ThreadRow? = vm.threads.value.firstOrNull { it.subject == s }

        // Star from the list, read from a bulk action.
        vm.toggleStar(row("Alpha")!!)
        ui.waitUntil("Alpha flagged") { "\\Flagged" in on(me, "Alpha") }
        vm.performBulk(SwipeAction.MARK_READ, listOf(row("Alpha")!!))
        ui.waitUntil("Alpha seen") { "\\Seen" in on(me, "Alpha") }
        vm.undoBulk()
        ui.waitUntil("Alpha unseen again") { "\\Seen" !in on(me, "Alpha") }

        // Archive, delete and move leave the inbox on the server; Undo brings each back.
        for ((action, s, folder) in listOf(
            Triple(SwipeAction.ARCHIVE, "Beta", "Archive"), Triple(SwipeAction.DELETE, "Gamma", "Trash"),
            Triple(SwipeAction.MOVE, "Delta", "Work"),
        )) {
            // The same moveFolder goes with every action. The wait below expects ARCHIVE and
            // DELETE to still land in Archive and Trash.
            vm.performBulk(action, listOf(row(s)!!), moveFolder = "Work")
            // Comparing against a one-element list proves there is exactly one undeleted copy and
            // that no copy is left in INBOX.
            ui.waitUntil("$s in $folder") { boxes(me, s) == listOf(folder) && row(s) == null }
            // undoBulk is called only after the bulk event reports success, so the undo runs after
            // the bulk run has finished.
            ui.waitUntil("the bulk run") { vm.bulkEvent.value?.success == true }
            vm.undoBulk()
            ui.waitUntil("$s back in INBOX") { boxes(me, s) == listOf("INBOX") }
        }

        // A swipe (with its own Undo) deletes and restores too.
        val eps = row("Eps")!!
        // plan returns a nullable plan; the arguments give the message uid, the action, the source
        // folder, the seen state, the archive and trash names, and a null last value.
        vm.performSwipe(SwipePlanner.plan(eps.latestUid, SwipeAction.DELETE, "INBOX", eps.seen, "Archive", "Trash", null)!!)
        ui.waitUntil("Eps in Trash") { boxes(me, "Eps") == listOf("Trash") }
        vm.undoSwipe()
        ui.waitUntil("Eps back") { boxes(me, "Eps") == listOf("INBOX") }
        // The restored row acts on the message's new uid.
        ui.waitUntil("Eps listed under its new uid") { row("Eps").let { it != null && it.latestUid != eps.latestUid } }
        vm.performBulk(SwipeAction.ARCHIVE, listOf(row("Eps")!!))
        ui.waitUntil("Eps archived again") { boxes(me, "Eps") == listOf("Archive") }

        // Snooze: the thread leaves the inbox; WorkManager's job brings it back unread, at the top, and notifies.
        subs.launch { vm.snoozeArm.collect(SnoozeCountCollector(app)) }
        // Zeta is marked read first, so the check that it comes back unread shows a real change
        // made by the wake-up.
        vm.performBulk(SwipeAction.MARK_READ, listOf(row("Zeta")!!))
        ui.waitUntil("Zeta read") { "\\Seen" in on(me, "Zeta") && row("Zeta")?.isUnread == false }
        // The due time is 1.5 s of real time. waitUntil sleeps between looper pumps, so the
        // wake-up comes due while the test waits.
        vm.snooze(listOf(row("Zeta")!!), System.currentTimeMillis() + 1500)
        ui.waitUntil("Zeta snoozed") { boxes(me, "Zeta") == listOf("Snoozed") && vm.snoozeEvent.value != null }
        ui.waitUntil("Zeta out of the list") { row("Zeta") == null }
        ui.waitUntil("Zeta woken, unread") { boxes(me, "Zeta") == listOf("INBOX") && "\\Seen" !in on(me, "Zeta") }
        ui.waitUntil("Zeta on top, unread") { vm.threads.value.first().let { it.subject == "Zeta" && it.isUnread } }
        // The notification is matched on its text and title joined together. The assert message
        // prints every notification if none names Zeta.
        val notes = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertTrue(notes.toString(), notes.any { "Zeta" in shadowOf(it).contentText.toString() + shadowOf(it).contentTitle })

        // Undo of a snooze brings the thread back and drops its wake-up.
        val nextDue = { runBlocking { app.mailDb!!.snoozeDao().nextDue() } }
        // Due an hour ahead, so it cannot wake during the test. The wake-up must disappear only
        // because of the undo.
        vm.snooze(listOf(row("Delta")!!), System.currentTimeMillis() + 3_600_000)
        ui.waitUntil("Delta snoozed") { boxes(me, "Delta") == listOf("Snoozed") && nextDue() != null }
        vm.undoSnooze()
        // Three things show the undo: the server copy is back in INBOX, no wake-up is due, and the
        // local Snoozed cache no longer lists Delta.
        ui.waitUntil("Delta back") {
            boxes(me, "Delta") == listOf("INBOX") && nextDue() == null &&
                runBlocking { app.mailDb!!.messageDao().byFolderOnce("Snoozed") }.none { it.subject == "Delta" }
        }

        // Unsnooze from the Snoozed folder brings a thread back at once.
        vm.snooze(listOf(row("Eta")!!),
            System.currentTimeMillis() + 3_600_000)
        // At this point only Eta is in Snoozed, because Zeta has woken and Delta's snooze was
        // undone.
        ui.waitUntil("Eta snoozed") { boxes(me, "Eta") == listOf("Snoozed") }
        vm.selectFolder("Snoozed")
        // doveadm search prints the mailbox GUID, then the uid, for each match. Index 1 is the uid
        // of the first match, and it is null while Snoozed is empty.
        val snoozedUid = { TestServers.doveadm("search", "-u", me, "mailbox", "Snoozed", "undeleted").trim().split(Regex("\\s+")).getOrNull(1) }
        // Matching the server's uid shows the Snoozed list has been synced, not just switched to.
        ui.waitUntil("the Snoozed list") { row("Eta")?.latestUid == snoozedUid() }
        vm.unsnooze(listOf(row("Eta")!!))
        ui.waitUntil("Eta unsnoozed") { boxes(me, "Eta") == listOf("INBOX") }
        // Two woken entries in INBOX: Zeta, woken by the job, and Eta, unsnoozed. Delta's undone
        // snooze is not counted.
        ui.waitUntil("Eta woken") { runBlocking { app.mailDb!!.snoozeDao().wokenIn("INBOX").first().size == 2 } }

        // A label toggled on an open message is stored as its keyword.
        vm.selectFolder("INBOX")
        // Eta on top shows an unsnoozed thread is placed first, like a woken one.
        ui.waitUntil("Alpha listed, Eta on top") { row("Alpha") != null && vm.threads.value.first().subject == "Eta" }
        val alpha = row("Alpha")!!
        vm.openMessage("INBOX", alpha.latestUid, "Alpha", "Ann", alpha.dateMs)
        ui.waitUntil("the reader") { vm.reader.value is ReaderState.Ready }
        // Label index 5 is expected on the server as the keyword $qlbl5.
        vm.toggleReaderLabel(5)
        ui.waitUntil("the \$qlbl5 keyword") { "\$qlbl5" in on(me, "Alpha") }

        // Report spam (the reader's move to the JUNK folder) and Not spam from there (back to INBOX).
        fun typed(t: String) = vm.folders.value.first { it.type == t }.name
        // readerEffect works out the move from the open reader and the folder list, and it returns
        // null when there is no effect. The wait below expects the reader to close.
        vm.readerMove(readerEffect(vm.reader.value!!, vm.folders.value, SwipeAction.MOVE, typed("JUNK"))!!)
        ui.waitUntil("Alpha in Junk") { boxes(me, "Alpha") == listOf("Junk") && vm.reader.value == null }
        vm.selectFolder(typed("JUNK"))
        ui.waitUntil("the Junk list") { row("Alpha") != null }
        // Uses the uid Alpha has in Junk, because the move gave it a new one. The date is still
        // taken from the INBOX row.
        vm.openMessage(typed("JUNK"), row("Alpha")!!.latestUid, "Alpha", "Ann", alpha.dateMs)
        ui.waitUntil("the reader in Junk") { vm.reader.value is ReaderState.Ready }
        vm.readerMove(readerEffect(vm.reader.value!!, vm.folders.value, SwipeAction.MOVE, typed("INBOX"))!!)
        ui.waitUntil("Alpha not spam") { boxes(me, "Alpha") == listOf("INBOX") }
        // Stops all collectors, so they do not outlive the test on the shared main dispatcher.
        subs.cancel()
    }

    /**
     * Set only by the test that starts MainActivity; finish() skips teardown while it is null.
     */
    private var main: ActivityController<MainActivity>? = null

    /**
     * Runs after every test, whether or not an activity was started.
     */
    @After
    fun finish() {
        // Destroys the activity before draining, so work cancelled with its screen has settled
        // before the next test.
        main?.pause()?.stop()?.destroy()
        // See drainMainLooper: a resume left queued on Compose's shared main dispatcher would stop
        // the next test's screen from recomposing.
        drainMainLooper()
    }

    /**
     * Unlike Ui.nodes, this covers every attached window, including popups and snackbars, and
     * keeps each node's root so a touch goes to the right view.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    /** Every node of every window (the activity, then dialogs), each with the root that holds it. */
    private fun all(): List<Pair<RootForTest, SemanticsNode>> {
        // Depth-first search for the first Compose root in a window's view tree.
        fun find(v: View): RootForTest? = v as? RootForTest
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Each root is laid out before it is read, because Robolectric runs no draw pass. Windows
        // keep their order, so later windows' nodes come last.
        return WindowManagerGlobal.getInstance().windowViews.filter { it.isAttachedToWindow }.mapNotNull(::find)
            .onEach { it.measureAndLayoutForTest() }.flatMap { r -> r.semanticsOwner.getAllSemanticsNodes(true).map { r to it } }
    }

    /**
     * Content description is joined in, so icon buttons such as the star can be found by name.
     */
    private fun text(n: SemanticsNode) = (n.config.getOrNull(SemanticsProperties.Text).orEmpty() +
        n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).joinToString(" ")

    /** The last shown node reading [what]: a dialog's wins over the activity's; a closed drawer sits off screen. */
    private fun node(what: String) = all().lastOrNull { text(it.second) == what && it.second.boundsInRoot.left >= 0 }

    /**
     * Row nodes carry a test tag beginning with "thread_"; matching a subject inside the text
     * allows for the row's other text.
     */
    private fun rowOf(subject: String) = all().firstOrNull { (_, n) ->
        n.config.getOrNull(SemanticsProperties.TestTag)?.startsWith("thread_") == true && subject in text(n)
    }

    /** Touches [at] down at [fromX] of its width, holds it until [until] (a long press), moves it by [dx] and lifts it. */
    private fun touch(at: Pair<RootForTest, SemanticsNode>, fromX: Float, dx: Float, until: (() -> Boolean)? = null) {
        // Events go to the root view that holds the node, since boundsInRoot is in that root's
        // coordinates.
        val view = at.first as View
        val b = at.second.boundsInRoot
        // For example, a row with left 0 and width 400 at fromX 0.1 gives x = 40. A dx of 600 then
        // moves to 640 in ten 60 px steps.
        val x = b.left + b.width * fromX
        val y = b.center.y
        val t0 = SystemClock.uptimeMillis()
        // Every event shares the down time t0, as one gesture must. Each event is followed by 16
        // ms of simulated time, about one frame.
        fun send(action: Int, t: Long, px: Float) {
            MotionEvent.obtain(t0, t, action, px, y, 0).also { view.dispatchTouchEvent(it); it.recycle() }
            ui.idle(16)
        }
        send(MotionEvent.ACTION_DOWN, t0, x)
        // For a long press, the finger stays down while waitUntil pumps the looper until the
        // selection shows.
        if (until != null) ui.waitUntil("the long press") { until() }
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, SystemClock.uptimeMillis(), x + dx * i / 10)
        // The finger lifts at the final move position, so the gesture ends with no last jump.
        send(MotionEvent.ACTION_UP, SystemClock.uptimeMillis(), x + dx)
    }

    /**
     * A tap is a touch at the node's centre with no movement.
     */
    private fun tap(what: String) {
        val n = node(what) ?: error("no node $what")
        touch(n, 0.5f, 0f)
    }

    /**
     * This test drives the real MainActivity with touch. The qualifier gives a 900 dp tall screen.
     */
    @Test
    @Config(qualifiers = "h900dp")
    fun swipesFollowTheSettingsAndTheSelectionBarReachesTheServer() {
        val me = TestServers.newUser()
        TestServers.createMailbox(me, "Work")
        for (s in listOf("One", "Two", "Three", "Four")) {
            TestServers.deliver(me, "From: Ann <ann@mail.example>\nTo: $me\nSubject: $s\n" +
                "Date: Sun, 1 Mar 2026 09:00:00 +0000\nMessage-ID: <$s@mail.example>\n\n$s body.\n")
        }
        // Marks the active network as having internet, for any code that checks connectivity
        // through ConnectivityManager.
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        app.prefs.onboardingSeen = true
        app.accountStore.addAccount(
            AccountCreds(me, TestServers.PASSWORD, TestServers.IMAP_HOST, TestServers.IMAP_PORT, TestServers.IMAP_HOST, 587, "ssl"),
        )
        // Kept in main, so finish() tears it down.
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The longer timeout covers the first sync after the activity starts.
        ui.waitUntil("four rows", 30_000) { listOf("One", "Two", "Three", "Four").all { rowOf(it) != null } }

        // A right swipe archives (the default) into an Archive folder made for it; Undo brings the thread back.
        touch(rowOf("One")!!, 0.1f, 600f)
        ui.waitUntil("One archived") { boxes(me, "One") == listOf("Archive") && rowOf("One") == null }
        ui.waitUntil("the Undo snackbar") { node("Undo") != null }
        tap("Undo")
        ui.waitUntil("One back") { boxes(me, "One") == listOf("INBOX") && rowOf("One") != null }

        // Bound to "mark as read" in the settings, a left swipe marks read instead of deleting.
        app.swipeSettings.setLeftAction(SwipeAction.MARK_READ)
        // Starts at 90% of the width and moves 600 px left.
        touch(rowOf("Two")!!, 0.9f, -600f)
        ui.waitUntil("Two read") { "\\Seen" in on(me, "Two") }
        // The message must stay in INBOX, which shows the delete binding was replaced.
        assertTrue(boxes(me, "Two") == listOf("INBOX"))
        // The row's star flags it.
        val two = rowOf("Two")!!.second.boundsInRoot
        // Picks the star whose centre lies within Two's row, so another row's star is not tapped.
        touch(all().last { text(it.second) == "Star" && it.second.boundsInRoot.center.y in two.top..two.bottom }, 0.5f, 0f)
        ui.waitUntil("Two flagged") { "\\Flagged" in on(me, "Two") }

        // A long press selects; the bar archives the selection, and Undo restores it.
        touch(rowOf("Three")!!, 0.5f, 0f) { node("1 selected") != null }
        tap("Archive")
        ui.waitUntil("Three archived") { boxes(me, "Three") == listOf("Archive") && rowOf("Three") == null }
        // The snackbar names the bulk action; its Undo is tapped next.
        ui.waitUntil("its snackbar") { node("Archived") != null }
        tap("Undo")
        ui.waitUntil("Three back") { boxes(me, "Three") == listOf("INBOX") && rowOf("Three") != null }

        // Bound to "move", a right swipe opens the move sheet; the folder picked gets the thread.
        app.swipeSettings.setRightAction(SwipeAction.MOVE)
        // With MOVE bound, the same right swipe opens the sheet instead of acting at once.
        touch(rowOf("Four")!!, 0.1f, 600f)
        ui.waitUntil("the move sheet") { node("Work") != null }
        tap("Work")
        ui.waitUntil("Four in Work") { boxes(me, "Four") == listOf("Work") }
    }
}
