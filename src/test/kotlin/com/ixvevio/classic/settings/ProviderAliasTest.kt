package com.ixvevio.classic.settings

import android.app.Application
import com.ixvevio.classic.auth.Identity
import com.ixvevio.classic.auth.IdentityMerge
import com.ixvevio.classic.mail.AliasClient
import com.ixvevio.classic.mail.LabelClient
import com.ixvevio.classic.testing.TestServers
import com.ixvevio.classic.testing.startProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Sending addresses and labels from the provider's webmail API (its stand-in on mail.example). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProviderAliasTest {

    @Test
    fun aliasesWithTheServerNameAndLabelsComeFromTheProvider() {
        val server = TestServers.startProvider()
        try {
            val me = "jo.smith@mail.example"
            val alias = "desk@mail.example"
            server.addUser(me, "pw", "Jo Server", listOf(me, alias))

            val (addresses, name) = AliasClient(TestServers.IMAP_HOST).fetchSendableWithName(me, "pw")
            assertEquals(listOf(me, alias), addresses)
            // As IdentityStore merges them: new addresses get a name from their local part, then
            // every name still at its derived default takes the server's; an edited one stays.
            val local = listOf(Identity(me, "Jo", "Cheers"))
            val merged = IdentityMerge.merge(local, addresses, "")
            assertEquals(listOf("Jo", "Desk"), merged.map { it.name })
            assertEquals(listOf("Jo", "Jo Server"), IdentityMerge.applyServerName(merged, name).map { it.name })

            val labels = LabelClient(TestServers.IMAP_HOST)
            assertEquals("Receipts", labels.createLabel(me, "pw", "Receipts", "green")!!.name)
            assertEquals(listOf("Receipts"), labels.fetchLabels(me, "pw").map { it.name })

            // A refused password yields no token, no addresses and no labels.
            assertNull(AliasClient(TestServers.IMAP_HOST).login(me, "wrong"))
            assertEquals(Pair(emptyList<String>(), null), AliasClient(TestServers.IMAP_HOST).fetchSendableWithName(me, "wrong"))
            assertTrue(labels.fetchLabels(me, "wrong").isEmpty())
        } finally {
            server.stop()
        }
    }
}
