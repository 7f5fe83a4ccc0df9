package com.ixvevio.classic.autodetect

import android.app.Application
import com.ixvevio.classic.testing.TestServers
import com.ixvevio.classic.testing.startProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/** Autodetect against the provider's stand-in on mail.example. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
// The JDK does the TLS here: with Conscrypt installed its EC parameters break the JDK's handshake.
@ConscryptMode(ConscryptMode.Mode.OFF)
class AutodetectClientTest {

    @Test
    fun detectTakesTheProvidersClientSettings() {
        val server = TestServers.startProvider()
        try {
            val result = AutodetectClient().detect()
            assertEquals("client-settings", result.source)
            assertEquals(ServerConfig("mail.example", 993, true, "mail.example", 587, true, 465), result.config)
        } finally {
            server.stop()
        }
    }
}
