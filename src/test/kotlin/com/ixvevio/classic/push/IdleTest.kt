/*
 * Tests the IDLE pieces of push: IdleSessionRunner driving an ImapIdleSession against the live
 * IMAP server, and IdleTiming's reconnect delays. The runner takes the session, a list of folder
 * names, a check that always answers true here, and callbacks for folders it wakes on and folders
 * it skips. It returns a Boolean that must be true once a delivery has woken it.
 */
package com.ixvevio.classic.push

import android.app.Application
import com.ixvevio.classic.mail.ImapIdleSession
import com.ixvevio.classic.testing.TestServers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** IMAP IDLE against Dovecot: the round wakes on delivered mail; reconnects back off. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IdleTest {

    @Test
    fun idleRoundWakesWhenMailIsDeliveredToTheWatchedFolder() = runBlocking {
        val email = TestServers.newUser()
        val session = ImapIdleSession(TestServers.IMAP_HOST, TestServers.IMAP_PORT, email, TestServers.PASSWORD)
        session.connect()
        try {
            val woke = mutableListOf<String>()
            val skipped = mutableListOf<String>()
            val round = async(Dispatchers.IO) {
                // "Missing" is not a folder on the server, so it is reported as skipped and the
                // round goes on to INBOX.
                IdleSessionRunner(System::currentTimeMillis)
                    .run(session, listOf("Missing", "INBOX"), { true }, { woke += it }, { skipped += it })
            }
            // Give the server time to enter IDLE on INBOX, then deliver.
            delay(1_500)
            TestServers.deliver(email, "From: Alice <alice@example.org>\nTo: $email\nSubject: Hi\n\nHello\n")
            assertTrue(withTimeout(30_000) { round.await() })
            // Once as IDLE begins on INBOX, and again for the delivery.
            assertEquals(listOf("INBOX", "INBOX"), woke)
            assertEquals(listOf("Missing"), skipped)
        } finally {
            session.close()
        }
    }

    @Test
    fun reconnectDelaysGrowAndStayCapped() {
        // Attempt 0 waits 5 s and attempt 1 waits 10 s. Attempt 10 and Int.MAX_VALUE both give the
        // 300 s cap, so a huge count must not overflow.
        assertEquals(5_000L, IdleTiming.backoffDelayMs(0))
        assertEquals(10_000L, IdleTiming.backoffDelayMs(1))
        assertEquals(300_000L, IdleTiming.backoffDelayMs(10))
        assertEquals(300_000L, IdleTiming.backoffDelayMs(Int.MAX_VALUE))
    }
}
