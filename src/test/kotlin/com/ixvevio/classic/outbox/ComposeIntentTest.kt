/*
 * Checks how ComposeIntent sorts incoming intents and turns the accepted ones into a
 * ComposePrefill. isComposeIntent decides whether an intent is accepted, and parse, given a
 * context and the intent, returns a request that carries the prefill. One test covers a mailto
 * link with two addressees and percent-encoded query parameters. The other covers a plain-text
 * share and two intents that are refused.
 */
package com.ixvevio.classic.outbox

import android.app.Application
import android.content.Intent
import android.net.Uri
import com.ixvevio.classic.ui.screens.ComposeIntent
import com.ixvevio.classic.ui.screens.ComposePrefill
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Intents from outside the app that open compose. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ComposeIntentTest {

    @Test
    fun mailtoWithSubjectAndBodyGivesThePrefill() {
        // The two comma-separated addresses before the query go to To. The cc, subject and body
        // parameters are percent-decoded: %40 becomes @, %26 becomes an ampersand, and %0D%0A
        // becomes a CRLF that stays in the body as is.
        val intent = Intent(Intent.ACTION_SENDTO,
            Uri.parse("mailto:ann@mail.example,bob@mail.example?cc=cy%40mail.example&subject=Lunch%20%26%20more&body=Line%201%0D%0ALine%202"))
        assertTrue(ComposeIntent.isComposeIntent(intent))
        val request = ComposeIntent.parse(RuntimeEnvironment.getApplication(), intent)!!
        assertEquals(
            ComposePrefill(to = listOf("ann@mail.example", "bob@mail.example"), cc = listOf("cy@mail.example"),
                subject = "Lunch & more", body = "Line 1\r\nLine 2"),
            request.prefill,
        )
    }

    @Test
    fun shareGivesTextAndRecipientsAndOtherIntentsAreIgnored() {
        val share = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_EMAIL, arrayOf("ann@mail.example"))
            .putExtra(Intent.EXTRA_SUBJECT, "Link")
            .putExtra(Intent.EXTRA_TEXT, "https://mail.example/x")
        val prefill = ComposeIntent.parse(RuntimeEnvironment.getApplication(), share)!!.prefill
        assertEquals(ComposePrefill(to = listOf("ann@mail.example"), subject = "Link", body = "https://mail.example/x"), prefill)
        assertFalse(ComposeIntent.isComposeIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://mail.example/"))))
        assertFalse(ComposeIntent.isComposeIntent(Intent(Intent.ACTION_MAIN)))
    }
}
