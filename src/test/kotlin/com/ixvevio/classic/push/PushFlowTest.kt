/*
 * Follows new mail from the IMAP server into Android notifications, and notification actions back
 * to the server, on the real IxvevioApp under Robolectric. Before each test a fresh user is added,
 * its folders are refreshed, and one check records the state of INBOX, so only later deliveries
 * count as new. The tests drive the app's pushController through manual checks, IDLE push mode,
 * the settings UI and an account switch. They also run NewMailWorker for periodic polling and send
 * MailActionReceiver broadcasts, whose effects are read back with doveadm or from the clipboard.
 */
package com.ixvevio.classic.push

import android.app.Notification
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.core.app.RemoteInput
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.MainActivity
import com.ixvevio.classic.auth.AccountCreds
import com.ixvevio.classic.notify.MailActionReceiver
import com.ixvevio.classic.notify.MailNotifier
import com.ixvevio.classic.testing.TestServers
import com.ixvevio.classic.testing.Ui
import com.ixvevio.classic.testing.drainMainLooper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** New mail from Dovecot to notifications, and the notification actions back to the server. */
@RunWith(RobolectricTestRunner::class)
class PushFlowTest {
    private val app = RuntimeEnvironment.getApplication() as IxvevioApp
    /**
     * Robolectric's shadow of this manager lists every notification posted during the test.
     */
    private val manager = app.getSystemService(NotificationManager::class.java)!!
    private lateinit var me: String

    @Before
    fun signIn() {
        me = TestServers.newUser()
        app.accountStore.addAccount(
            AccountCreds(me, TestServers.PASSWORD, TestServers.IMAP_HOST, TestServers.IMAP_PORT, TestServers.IMAP_HOST, 587, "ssl"),
        )
        runBlocking {
            // Folders are refreshed first so that INBOX is in the cache before the push controller
            // checks it.
            app.mailRepository!!.refreshFolders()
            assertTrue("INBOX" in app.mailRepository!!.cachedFolderNames())
            // The first check only records where INBOX stands.
            app.pushController!!.checkNow()
        }
    }

    // Compose's main-thread dispatcher is shared by every test of this JVM: a test's last frame
    // runs before Robolectric drops its main-looper queue.
    @After
    fun idleOut() = drainMainLooper()

    /**
     * Builds a minimal LF-terminated message. The nanoTime Message-ID keeps each delivery
     * distinct.
     */
    private fun mail(from: String, subject: String, body: String = "Hello") =
        "From: $from\nTo: $me\nSubject: $subject\nMessage-ID: <${System.nanoTime()}@example.org>\n\n$body\n"

    private fun posted(): List<Notification> = shadowOf(manager).allNotifications

    private fun title(n: Notification) = n.extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    /**
     * Polls every 200 ms for up to 30 seconds, idling the main looper on each pass so that posted
     * work and broadcasts run.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(200)
        }
    }

    /** Runs the new-mail poll worker once, to the end. */
    private fun poll() {
        // Uses a one-off request rather than the scheduled unique work, so its own id can be
        // watched until it reaches SUCCEEDED.
        val run = OneTimeWorkRequestBuilder<NewMailWorker>().build()
        WorkManager.getInstance(app).enqueue(run)
        waitFor("the poll") { WorkManager.getInstance(app).getWorkInfoById(run.id).get()?.state == WorkInfo.State.SUCCEEDED }
    }

    /** UIDs in [box] on the server; none while the box does not exist yet (Archive is made on first use). */
    private fun uids(box: String, query: String = "ALL"): List<String> =
        runCatching { TestServers.doveadm("search", "-u", me, "mailbox", box, query) }.getOrDefault("").lines()
            .mapNotNull { it.trim().split(Regex("\\s+")).getOrNull(1) }

    /**
     * Builds an explicit broadcast to MailActionReceiver naming this account, INBOX and a single
     * UID.
     */
    private fun action(action: String, uid: String) = Intent(app, MailActionReceiver::class.java)
        .setAction(action)
        .putExtra(MailActionReceiver.EXTRA_ACCOUNT, me)
        .putExtra(MailActionReceiver.EXTRA_FOLDER, "INBOX")
        .putExtra(MailActionReceiver.EXTRA_UID, uid)

    @Test
    fun deliveredMailRaisesGroupedNotificationsWithSenderAndSubject() = runBlocking {
        val push = app.pushController!!
        // The listener posts through MailNotifier, so checkNow produces real notifications in the
        // shadow manager.
        push.onNewMail = { folder, messages -> MailNotifier(app).notifyNewMail(me, folder, messages) }
        TestServers.deliver(me, mail("Alice <alice@example.org>", "Lunch on Friday"))
        TestServers.deliver(me, mail("Bob <bob@example.org>", "Quarterly report"))

        push.checkNow()

        val all = posted()
        // Two new messages give one notification each plus a group summary, three in all.
        assertEquals(3, all.size)
        val summary = all.single { it.flags and Notification.FLAG_GROUP_SUMMARY != 0 }
        // Bob, who was delivered last, heads the summary title together with the count of 2.
        assertEquals("Bob — 2 new messages", title(summary))
        val single = (all - summary).associate { title(it) to it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }
        assertEquals(mapOf("Alice" to "Lunch on Friday", "Bob" to "Quarterly report"), single)
        // Tapping Alice's notification opens MainActivity on that message.
        val alice = (all - summary).single { title(it) == "Alice" }
        // The saved intent behind the content intent starts MainActivity, and openMessage then
        // shows the folder, UID, subject and sender the tap would open.
        val tap = shadowOf(alice.contentIntent).savedIntent
        val activity = Robolectric.buildActivity(MainActivity::class.java, tap).setup()
        val open = activity.get().openMessage.value!!
        assertEquals(listOf("INBOX", uids("INBOX").first(), "Lunch on Friday", "Alice"),
            listOf(open.folder, open.uid, open.subject, open.sender))
        activity.destroy()
        // With INBOX notifications off nothing more is raised.
        push.pushSettings.setFolderNotificationsEnabled("INBOX", false)
        TestServers.deliver(me, mail("Carol <carol@example.org>", "Muted"))
        push.checkNow()
        assertEquals(3, posted().size)
    }

    @Test
    fun pushModeIdlesAndNotifiesMailAsItArrives() {
        // Installs a WorkManager with default configuration as the delegate so that push mode can
        // schedule its work in the test.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().build()))
        val push = app.pushController!!
        push.onNewMail = { folder, messages -> MailNotifier(app).notifyNewMail(me, folder, messages) }
        push.start()
        try {
            assertTrue(push.idleManager.isRunning)
            // Once IDLE runs on INBOX, a delivery wakes it.
            Thread.sleep(2_000)
            TestServers.deliver(me, mail("Erin <erin@example.org>", "Pushed"))
            waitFor("the pushed notification") { posted().any { title(it) == "Erin" } }

            // A mail that lands as Periodically stops IDLE is notified by the stopping session or
            // by the next poll. The pause puts the stop mid-read, so the stopping session sees it.
            Thread.sleep(1_000)
            // Switching to PERIODIC_15 and applying it stops IDLE while Frank's message is on its
            // way.
            push.pushSettings.setSyncMode(SyncMode.PERIODIC_15)
            push.applySyncMode()
            TestServers.deliver(me, mail("Frank <frank@example.org>", "As push stops"))
            // Four seconds let the stopping session finish before a single poll runs.
            Thread.sleep(4_000)
            poll()
            assertTrue(posted().any { title(it) == "Frank" })
        } finally {
            // Stops push even when an assertion fails, so no IDLE session outlives the test.
            push.onSignedOut()
        }
    }

    @Test
    fun eachMailToTheOpenInboxIsNotifiedUntilSettingsMuteIt() {
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().build()))
        // Onboarding is marked as seen so that activity setup goes past it to the mailbox.
        app.prefs.onboardingSeen = true
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        val ui = Ui(activity.get())
        fun notified(subject: String) = posted().any { it.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() == subject }
        try {
            ui.waitUntil("push") { app.pushController!!.idleManager.isRunning }
            // The check leaves INBOX open on its connection; each later mail is still noticed, even
            // one delivered the moment the one before it is notified, before IDLE begins again.
            for (subject in listOf("Ferry timetable", "Choir rota", "Garden club")) {
                TestServers.deliver(me, mail("Priya <priya@example.org>", subject))
                // Each of the three subjects must be notified within 30 seconds before the next is
                // delivered.
                ui.waitUntil("the notification of $subject", 30_000) { notified(subject) }
            }

            // Settings > Notifications: INBOX off reaches the running push. The drawer's lower
            // rows and the switch lie below this small screen, so they take their click actions.
            fun press(n: SemanticsNode?) = n!!.config[SemanticsActions.OnClick].action!!()
            ui.tapTag("open_drawer")
            press(ui.byText("Settings"))
            ui.waitUntil("INBOX's switch") { ui.byTag("notify_INBOX") != null }
            press(ui.byTag("notify_INBOX"))
            ui.idle()
            // A fixed wait lets the switch reach the running push, because the absence of a
            // notification cannot be polled for.
            Thread.sleep(2_000)
            TestServers.deliver(me, mail("Priya <priya@example.org>", "Muted"))
            Thread.sleep(6_000)
            ui.idle()
            assertFalse(notified("Muted"))
        } finally {
            app.pushController?.onSignedOut()
            // The activity is taken down in lifecycle order after push is stopped.
            activity.pause().stop().destroy()
        }
    }

    @Test
    fun pushFollowsTheActiveAccountAcrossASwitch() {
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().build()))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        try {
            waitFor("push for the first account") { app.pushController!!.idleManager.isRunning }
            val first = app.pushController!!
            // The first controller must be idling with a listener before the switch.
            assertTrue(first.hasListener)

            // As the account sheet does: drop the bound account, then switch (adding makes it active).
            val other = TestServers.newUser()
            app.rebindAccount()
            app.accountStore.addAccount(
                AccountCreds(other, TestServers.PASSWORD, TestServers.IMAP_HOST, TestServers.IMAP_PORT, TestServers.IMAP_HOST, 587, "ssl"),
            )

            waitFor("push for the second account") {
                // !== compares identity, so the app must build a new controller object rather than
                // restart the first one.
                app.pushController.let { it !== first && it!!.idleManager.isRunning && it.hasListener }
            }
            assertFalse(first.idleManager.isRunning)
        } finally {
            app.pushController?.onSignedOut()
            activity.destroy()
        }
    }

    @Test
    fun notificationActionsChangeTheServer() {
        repeat(3) { TestServers.deliver(me, mail("Alice <alice@example.org>", "Message $it")) }
        // Three deliveries give three INBOX UIDs, taken in the order doveadm lists them.
        val (first, second, third) = uids("INBOX")

        // Broadcasts are handled off the test thread, so each effect is waited for on the server.
        app.sendBroadcast(action(MailActionReceiver.ACTION_MARK_READ, first))
        waitFor("\\Seen on $first") {
            "\\Seen" in TestServers.doveadm("fetch", "-u", me, "flags", "mailbox", "INBOX", "uid", first)
        }
        app.sendBroadcast(action(MailActionReceiver.ACTION_ARCHIVE, second))
        waitFor("$second archived") { uids("Archive").size == 1 }
        app.sendBroadcast(action(MailActionReceiver.ACTION_DELETE, third))
        waitFor("$third in Trash") { uids("Trash").size == 1 }
        // Archive leaves the source flagged \Deleted, not expunged (MailRepository.archive).
        assertEquals(listOf(first), uids("INBOX", "UNDELETED"))
    }

    @Test
    fun inlineReplyIsSentAndFiledInSent() {
        // An inline reply is sent, so it needs SMTP running.
        TestServers.startSmtp()
        val alice = TestServers.newUser()
        TestServers.deliver(me, mail("Alice <$alice>", "Dinner?"))
        val reply = action(MailActionReceiver.ACTION_REPLY, uids("INBOX").single())
        // Attaches the reply text as RemoteInput results, in the form the notification's reply
        // field would deliver it.
        RemoteInput.addResultsToIntent(
            arrayOf(RemoteInput.Builder(MailActionReceiver.EXTRA_REPLY_TEXT).build()),
            reply,
            Bundle().apply { putCharSequence(MailActionReceiver.EXTRA_REPLY_TEXT, "Yes, at eight.") },
        )

        app.sendBroadcast(reply)

        // The reply has to be both filed in the user's Sent folder and delivered to Alice's INBOX.
        waitFor("the reply in Sent") { uids("Sent").size == 1 }
        waitFor("the reply at Alice") {
            "Yes, at eight." in TestServers.doveadm("fetch", "-u", alice, "text", "mailbox", "INBOX", "all")
        }
    }

    @Test
    fun copyCodePutsTheCodeOnTheClipboard() {
        // The code travels in EXTRA_OTP_CODE, and the check reads the text of the first clip item.
        app.sendBroadcast(action(MailActionReceiver.ACTION_COPY_CODE, "1").putExtra(MailActionReceiver.EXTRA_OTP_CODE, "482913"))
        val clipboard = app.getSystemService(ClipboardManager::class.java)!!
        waitFor("the clip") { clipboard.primaryClip?.getItemAt(0)?.text?.toString() == "482913" }
    }

    @Test
    fun periodicModeSchedulesThePollAndTheWorkerNotifies() {
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().build()))
        val wm = WorkManager.getInstance(app)
        val push = app.pushController!!
        push.pushSettings.setSyncMode(SyncMode.PERIODIC_15)
        push.applySyncMode()
        // PERIODIC_15 enqueues the unique work named ixvevio_new_mail_poll and leaves IDLE
        // stopped.
        assertEquals(WorkInfo.State.ENQUEUED, wm.getWorkInfosForUniqueWork("ixvevio_new_mail_poll").get().single().state)
        assertFalse(push.idleManager.isRunning)

        // The worker, in a process with no listener, posts the notification itself; each run finds
        // what came since the last.
        for (sender in listOf("Dan", "Eve")) {
            TestServers.deliver(me, mail("$sender <${sender.lowercase()}@example.org>", "Polled"))
            poll()
            // The sender name is the assertion message, so a failure shows which poll missed.
            assertTrue(sender, posted().any { title(it) == sender })
        }

        push.pushSettings.setSyncMode(SyncMode.MANUAL)
        push.applySyncMode()
        // MANUAL cancels the same unique work, leaving its single entry CANCELLED.
        assertEquals(WorkInfo.State.CANCELLED, wm.getWorkInfosForUniqueWork("ixvevio_new_mail_poll").get().single().state)
    }
}
