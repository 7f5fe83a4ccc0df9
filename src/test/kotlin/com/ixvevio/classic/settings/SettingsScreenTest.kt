package com.ixvevio.classic.settings

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.auth.AccountCreds
import com.ixvevio.classic.auth.IdentityStore
import com.ixvevio.classic.data.FolderEntity
import com.ixvevio.classic.mail.AliasClient
import com.ixvevio.classic.mail.LabelClient
import com.ixvevio.classic.mail.MimeBuilder
import com.ixvevio.classic.push.PushSettings
import com.ixvevio.classic.push.SyncMode
import com.ixvevio.classic.swipe.SwipeAction
import com.ixvevio.classic.swipe.SwipeSettings
import com.ixvevio.classic.testing.TestServers
import com.ixvevio.classic.testing.Ui
import com.ixvevio.classic.testing.drainMainLooper
import com.ixvevio.classic.testing.startProvider
import com.ixvevio.classic.ui.AppPrefs
import com.ixvevio.classic.ui.images.ImagePolicy
import com.ixvevio.classic.ui.images.ReaderPrefs
import com.ixvevio.classic.ui.screens.ComposeViewModel
import com.ixvevio.classic.ui.screens.IdentitySettingsContent
import com.ixvevio.classic.ui.theme.ThemeRepository
import com.ixvevio.classic.update.UpdatePrefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import org.robolectric.annotation.GraphicsMode

/** The settings screen, shown as the inbox hosts it, changing what the app reads. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsScreenTest {
    private val app = RuntimeEnvironment.getApplication() as IxvevioApp
    private lateinit var me: String

    @Before
    fun signIn() {
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().build()))
        me = addAccount()
    }

    private fun addAccount(): String = TestServers.newUser().also {
        app.accountStore.addAccount(
            AccountCreds(it, TestServers.PASSWORD, TestServers.IMAP_HOST, TestServers.IMAP_PORT, TestServers.IMAP_HOST, 587, "ssl"),
        )
    }

    private lateinit var activity: ComponentActivity
    private val started = mutableListOf<ActivityController<ComponentActivity>>()

    // Compose's main-thread dispatcher is shared by every test of this JVM: the activities go and
    // their last work runs before Robolectric drops this test's main-looper queue.
    @After
    fun destroyActivities() {
        started.forEach { it.pause().stop().destroy() }
        drainMainLooper()
    }

    /** Shows Settings through IdentitySettingsContent, with the states InboxScreen hands it. */
    private fun show(folders: List<FolderEntity> = emptyList()): ComponentActivity {
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { started += it }.get()
        activity.setContent {
            val accounts = app.accountStore.snapshot.collectAsState()
            val email = accounts.value.activeEmail ?: me
            val store = remember(email) { IdentityStore(app, email) }
            IdentitySettingsContent(
                store, email, app, app.accountStore, accounts, remember { mutableStateOf(folders) },
                remember { mutableStateOf(true) },
            )()
        }
        idle()
        return activity
    }

    // The screen is driven through its semantics actions, in the open dialog first, then the
    // activity; nodes scrolled out of view take them too.

    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    private fun composeRoot(v: View): RootForTest? = when (v) {
        is RootForTest -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { composeRoot(v.getChildAt(it)) }
        else -> null
    }

    private fun nodes(): List<SemanticsNode> {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        return listOfNotNull(dialog, activity.window.decorView).mapNotNull(::composeRoot)
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
    }

    private fun textOf(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString("") { it.text }

    private fun tagOf(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.TestTag)

    private fun node(what: String, match: (SemanticsNode) -> Boolean) = nodes().firstOrNull(match) ?: error("no node $what")

    private fun click(n: SemanticsNode) {
        n.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun tap(tag: String) = click(node(tag) { tagOf(it) == tag })

    private fun tapText(text: String) = click(node(text) { textOf(it) == text })

    private fun type(n: SemanticsNode, text: String) {
        n.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
    }

    private fun field(tag: String) = node(tag) { tagOf(it) == tag }

    private fun anyField() = node("text field") { SemanticsActions.SetText in it.config }

    private fun inCard(email: String, text: String) = node("$text of $email") { n ->
        textOf(n) == text && generateSequence(n.parent) { it.parent }.any { tagOf(it) == "account_$email" }
    }

    @Test
    fun eachSettingChangesWhatItsReaderSees() = runBlocking {
        val repo = app.mailRepository!!
        repo.refreshFolders()
        val push = app.pushController!!
        // The first check only records where INBOX stands.
        push.checkNow()
        show(app.mailDb!!.folderDao().allOnce())

        tap("swipe_left_change"); tap("swipe_action_mark_read")
        assertEquals(SwipeAction.MARK_READ, SwipeSettings(app).leftAction())
        assertEquals(SwipeAction.MARK_READ, app.swipeSettings.leftAction())

        tap("theme_dark")
        assertEquals("dark", app.themeRepository.mode.value)
        assertEquals("dark", ThemeRepository(app).currentMode())

        // Push to polling: IDLE stops and the periodic poll is scheduled.
        tap("sync_mode_change"); tap("sync_PERIODIC_15")
        assertEquals(SyncMode.PERIODIC_15, PushSettings(app, me).syncMode())
        assertFalse(push.idleManager.isRunning)
        val poll = WorkManager.getInstance(app).getWorkInfosForUniqueWork("ixvevio_new_mail_poll").get()
        assertEquals(WorkInfo.State.ENQUEUED, poll.single().state)

        // INBOX silenced: new mail there reaches no listener.
        tap("notify_INBOX")
        assertFalse(PushSettings(app, me).folderNotificationsEnabled("INBOX"))
        val heard = mutableListOf<String>()
        push.onNewMail = { folder, _ -> heard += folder }
        TestServers.deliver(me, "From: a@example.org\nTo: $me\nSubject: Quiet\nMessage-ID: <q${System.nanoTime()}@example.org>\n\nHi\n")
        push.checkNow()
        assertTrue(heard.isEmpty())

        tap("notify_mark_read")
        tap("images_change"); tap("images_policy_ask")
        tap("undo_send_5000")
        tap("compact_list")
        tap("auto_update")
        val prefs = AppPrefs(app)
        assertTrue(prefs.notifyMarkReadButton)
        assertEquals(ImagePolicy.ASK, ReaderPrefs(app).imagePolicy())
        assertEquals(5_000L, prefs.undoSendMs)
        assertTrue(prefs.compactList)
        assertFalse(UpdatePrefs(app).autoUpdate())
    }

    @Test
    fun identitiesAddedAndEditedOnScreenAreOfferedForSending() {
        IdentityStore(app, me).ensureDefaults(me)
        Ui(show()).screenshot("settings")
        val alias = "sales.desk@mail.example"
        tap("identity_add")
        type(field("identity_new_email"), alias)
        type(field("identity_new_name"), "Sales")
        tapText("Add")

        tap("identity_signature_$alias")
        type(anyField(), "Sales team")
        tapText("Save")
        tap("identity_name_$me")
        type(field("identity_name_field"), "Jo Q")
        tap("identity_name_save")

        // A new compose offers the alias as From, with its name and the signature it appends.
        val vm = ComposeViewModel(app, app.accountStore, IdentityStore(app, me))
        assertEquals(listOf(me to "Jo Q", alias to "Sales"), vm.identities.value.map { it.email to it.name })
        vm.selectFrom(alias)
        assertEquals(alias, vm.fromEmail.value)
        assertEquals("Hello\n\n-- \nSales team", MimeBuilder.appendSignature("Hello", vm.signature.value))

        tap("identity_remove_$alias")
        assertNull(IdentityStore(app, me).identityFor(alias))
    }

    @Test
    fun accountsAreRenamedSwitchedAndRemoved() {
        val other = addAccount()
        app.accountStore.switchTo(me)
        show()

        click(inCard(other, "Rename account"))
        type(anyField(), "Work")
        click(inCard(other, "Save"))
        assertEquals("Work", app.accountStore.displayNameFor(other))

        click(inCard(other, "Switch to this account"))
        assertEquals(other, app.accountStore.activeEmail())

        // Removal asks first: Cancel keeps the account; once confirmed, it and its credentials go.
        click(inCard(me, "Remove account"))
        tapText("Cancel")
        assertTrue(app.accountStore.accounts().any { it.email == me })
        click(inCard(me, "Remove account"))
        tapText("Remove")
        assertTrue(app.accountStore.accounts().none { it.email == me })
        assertNull(app.accountStore.credsFor(me))
    }

    @Test
    fun providerAliasesAndLabelsShowAsIdentitiesAndLabels() = runBlocking {
        val provider = TestServers.startProvider()
        try {
            val alias = "jo.alias@mail.example"
            provider.addUser(me, TestServers.PASSWORD, "Jo Provider", listOf(me, alias))
            // As MailboxViewModel.syncServerAliases merges them.
            val store = IdentityStore(app, me).apply { ensureDefaults(me) }
            val (addresses, name) = AliasClient(TestServers.IMAP_HOST).fetchSendableWithName(me, TestServers.PASSWORD)
            assertTrue(store.mergeServerAddresses(addresses))
            store.applyServerName(name)
            show()
            node(alias) { tagOf(it) == "identity_$alias" }
            assertEquals(listOf(me, alias), IdentityStore(app, me).identities().map { it.email })
            assertEquals("Jo Provider", IdentityStore(app, me).identityFor(alias)!!.name)

            assertEquals("Receipts", LabelClient(TestServers.IMAP_HOST).createLabel(me, TestServers.PASSWORD, "Receipts", "green")!!.name)
            app.mailRepository!!.refreshLabelRegistry()
            assertEquals(listOf("Receipts"), app.mailDb!!.labelDao().allOnce().map { it.name })
        } finally {
            provider.stop()
        }
    }
}
