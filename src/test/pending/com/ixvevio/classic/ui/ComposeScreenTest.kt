package com.ixvevio.classic.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.auth.AccountCreds
import com.ixvevio.classic.auth.IdentityStore
import com.ixvevio.classic.testing.TestServers
import com.ixvevio.classic.ui.screens.ComposePrefill
import com.ixvevio.classic.ui.screens.ComposeScreen
import kotlinx.coroutines.runBlocking
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ComposeScreenTest {
    private val app = RuntimeEnvironment.getApplication() as IxvevioApp

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    private fun root(activity: ComponentActivity): RootForTest {
        fun find(v: View): RootForTest? = when (v) {
            is RootForTest -> v
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(activity.window.decorView)!!
    }

    private fun nodes(root: RootForTest, tag: String): List<SemanticsNode> =
        root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .filter { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    private fun type(root: RootForTest, tag: String, text: String) {
        nodes(root, tag).single().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
    }

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            idle()
            Thread.sleep(100)
        }
    }

    @Test
    fun sendToTwoRecipients() {
        TestServers.startSmtp()
        val (me, bob, carol) = List(3) { TestServers.newUser() }
        app.accountStore.addAccount(
            AccountCreds(me, TestServers.PASSWORD, TestServers.IMAP_HOST, TestServers.IMAP_PORT, TestServers.IMAP_HOST, 587, "ssl"),
        )
        val folders = runBlocking { app.mailRepository!!.refreshFolders(); app.mailDb!!.folderDao().allOnce() }
        app.prefs.undoSendMs = 1000
        var closed = false
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            ComposeScreen(app.accountStore, IdentityStore(app, me), ComposePrefill(), folders, app.mailDb!!, null, null, "t1",
                emptyList(), { closed = true }, {})
        }
        idle()
        val root = root(activity)
        type(root, "compose_to_input", "$bob, ")
        type(root, "compose_to_input", "$carol, ")
        type(root, "compose_subject", "Quarterly report")
        type(root, "compose_body", "See the numbers.")
        nodes(root, "compose_send").single().config[SemanticsActions.OnClick].action!!.invoke()
        waitFor("queued") { app.outbox.items.value.isNotEmpty() }
        waitFor("compose closed") { closed }
        for (user in listOf(bob, carol)) {
            waitFor("delivery to $user") {
                "Quarterly report" in TestServers.doveadm("fetch", "-u", user, "text", "mailbox", "INBOX", "all")
            }
        }
        waitFor("copy in Sent") {
            "Quarterly report" in TestServers.doveadm("fetch", "-u", me, "text", "mailbox", "Sent", "all")
        }
    }
}
