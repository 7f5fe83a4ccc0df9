/*
 * Checks that ImapLoginVerifier gives success with no message for the right password. For a wrong
 * password it must give a failure whose message names the problem.
 */
package com.ixvevio.classic.mail

import android.app.Application
import com.ixvevio.classic.testing.TestServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The sign-in check against Dovecot on mail.example:993 over TLS. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImapLoginVerifierTest {

    @Test
    fun loginAcceptsTheRightPasswordAndRefusesAWrongOne() {
        val email = TestServers.newUser()
        val verifier = ImapLoginVerifier()
        // Success comes with a null message.
        assertEquals(ImapLoginResult(true, null),
            verifier.login(TestServers.IMAP_HOST, TestServers.IMAP_PORT, email, TestServers.PASSWORD))
        val wrong = verifier.login(TestServers.IMAP_HOST, TestServers.IMAP_PORT, email, "wrong")
        assertFalse(wrong.success)
        // Either the server's AUTHENTICATIONFAILED response code or a message containing "failed"
        // is accepted.
        assertTrue(wrong.message!!.contains("AUTHENTICATIONFAILED") || wrong.message!!.contains("failed"))
    }
}
