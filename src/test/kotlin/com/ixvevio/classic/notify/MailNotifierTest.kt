/*
 * Checks the notifications that MailNotifier posts through Robolectric's shadow
 * NotificationManager. A single message is covered, and so are two messages grouped under one
 * summary. Two accounts whose messages share a UID each get a tap intent for their own message.
 * Removing an account must delete only that account's channel.
 */
package com.ixvevio.classic.notify

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import com.ixvevio.classic.mail.FetchedMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** What MailNotifier posts: channel, texts, actions and the group summary. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MailNotifierTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Robolectric gives each test a new application, so the notifications and channels checked
     * here are only those from the current test.
     */
    private val manager = app.getSystemService(NotificationManager::class.java)!!

    /**
     * Builds an unseen message for the notifier with only the fields it displays.
     */
    private fun message(uid: String, from: String, subject: String, snippet: String = "") =
        FetchedMessage(uid = uid, fromName = from, fromEmail = "x@example.org", subject = subject,
            snippet = snippet, dateEpochMs = 0L, seen = false, size = 100)

    @Test
    fun oneMessageShowsSenderSubjectAndItsActions() {
        MailNotifier(app).notifyNewMail("jane@mail.example", "INBOX",
            listOf(message("7", "Alice", "Your code", "Your verification code is 482913.")))

        val posted = shadowOf(manager).allNotifications.single()
        // The channel id adds a prefix to the account address, with '@' and '.' turned into
        // underscores.
        assertEquals("ixvevio_mail_jane_mail_example", posted.channelId)
        assertEquals("Alice", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Your code", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The actions are read back through NotificationCompat, so the check sees them as the
        // notifier added them.
        val actions = (0 until NotificationCompat.getActionCount(posted)).map { NotificationCompat.getAction(posted, it)!! }
        // Delete unless the Mark read preference is on.
        assertEquals(listOf("Copy code", "Reply", "Archive", "Delete"), actions.map { it.title.toString() })
        // The inline reply's text comes back under the key MailActionReceiver reads.
        assertEquals(MailActionReceiver.EXTRA_REPLY_TEXT, actions[1].remoteInputs!!.single().resultKey)
        // Auto-cancel makes a tap on the notification also dismiss it.
        assertTrue(posted.flags and Notification.FLAG_AUTO_CANCEL != 0)
    }

    @Test
    fun twoMessagesAreGroupedUnderOneSummary() {
        MailNotifier(app).notifyNewMail("jane@mail.example", "INBOX",
            listOf(message("9", "Bob", "Report"), message("8", "Alice", "Lunch")))

        val posted = shadowOf(manager).allNotifications
        // Two message notifications plus one group summary.
        assertEquals(3, posted.size)
        assertTrue(posted.all { it.group == MailNotifier.groupKey("jane@mail.example") })
        val summary = posted.single { it.flags and Notification.FLAG_GROUP_SUMMARY != 0 }
        // The summary title joins the first message's sender to the number of new messages.
        assertEquals("Bob — 2 new messages", summary.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    @Test
    fun eachAccountsTapOpensItsOwnMessage() {
        val notifier = MailNotifier(app)
        notifier.notifyNewMail("ann@mail.example", "INBOX", listOf(message("5", "Ann", "Rent")))
        notifier.notifyNewMail("ben@mail.example", "INBOX", listOf(message("5", "Ben", "Golf")))
        // Both accounts use UID 5, so two distinct subjects show that the second notification did
        // not replace the first account's tap intent.
        val subjects = shadowOf(manager).allNotifications.map { shadowOf(it.contentIntent).savedIntent.getStringExtra("open_subject") }
        assertEquals(setOf("Rent", "Golf"), subjects.toSet())
    }

    @Test
    fun removingAnAccountKeepsTheChannelOfAnotherWhoseNameItPrefixes() {
        val notifier = MailNotifier(app)
        notifier.notifyNewMail("ab@mail.example", "INBOX", listOf(message("1", "Ann", "Hi")))
        notifier.notifyNewMail("ab@mail.example.org", "INBOX", listOf(message("2", "Ben", "Yo")))
        notifier.removeAccount("ab@mail.example")
        // Removing an account deletes only the channel whose id is exactly its own, even though
        // the other account's address begins with the same text.
        assertEquals(listOf(MailNotifier.channelId("ab@mail.example.org")), manager.notificationChannels.map { it.id })
    }
}
