package com.ixvevio.classic.ui

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.MainActivity
import com.ixvevio.classic.auth.AccountCreds
import com.ixvevio.classic.testing.TestServers
import com.ixvevio.classic.testing.Ui
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * A row tap opens the reader through the view model, which marks the message read on the server;
 * the reader's archive moves it there.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderFlowTest {

    private fun uids(email: String, box: String, query: String) =
        runCatching { TestServers.doveadm("search", "-u", email, "mailbox", box, query) }.getOrDefault("").lines()
            .mapNotNull { it.trim().split(Regex("\\s+")).getOrNull(1) }

    @Test
    fun openingMarksReadAndArchiveMovesOnTheServer() {
        // Robolectric's default network has no capabilities; give it internet access.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(
            cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) },
        )
        val app = RuntimeEnvironment.getApplication() as IxvevioApp
        val email = TestServers.newUser()
        TestServers.createMailbox(email, "Archive")
        TestServers.deliver(email, "From: Carol <carol@mail.example>\nTo: $email\nSubject: Lunch plans\n" +
            "Message-ID: <lunch@mail.example>\n\nNoon at the usual place.\n")
        app.accountStore.addAccount(
            AccountCreds(email, TestServers.PASSWORD, TestServers.IMAP_HOST, TestServers.IMAP_PORT, TestServers.IMAP_HOST, 465, "ssl"),
        )
        app.prefs.onboardingSeen = true
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val ui = Ui(activity)

        ui.waitUntil("the inbox row") { ui.hasText("Lunch plans") }
        ui.tapText("Lunch plans")
        ui.waitUntil("the reader") { ui.hasText("Noon at the usual place.") }
        ui.waitUntil("\\Seen on the server") { uids(email, "INBOX", "SEEN") == listOf("1") }

        // The top bar's archive icon (content description "Archive").
        fun root(v: View): RootForTest? = v as? RootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        val archive = root(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Archive") == true && SemanticsActions.OnClick in it.config }
        ui.tap(archive)
        ui.waitUntil("the message in Archive") { uids(email, "Archive", "ALL").size == 1 && uids(email, "INBOX", "ALL").isEmpty() }
    }
}
