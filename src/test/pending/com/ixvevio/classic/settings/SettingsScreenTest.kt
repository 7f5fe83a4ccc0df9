package com.ixvevio.classic.settings

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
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
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The settings screen, shown as the inbox hosts it, changing what the app reads. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsScreenTest {
    @get:Rule val compose = createEmptyComposeRule()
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

    /** Shows Settings through IdentitySettingsContent, with the states InboxScreen hands it. */
    private fun show(folders: List<FolderEntity> = emptyList()): ComponentActivity {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            val accounts = app.accountStore.snapshot.collectAsState()
            val email = accounts.value.activeEmail ?: me
            val store = remember(email) { IdentityStore(app, email) }
            IdentitySettingsContent(
                store, email, app, app.accountStore, accounts, remember { mutableStateOf(folders) },
                remember { mutableStateOf(true) },
            )()
        }
        compose.waitForIdle()
        return activity
    }

    /** Taps [tag] in the settings list, scrolling it into view first. */
    private fun tap(tag: String) = compose.onNodeWithTag(tag).performScrollTo().performClick().also { compose.waitForIdle() }

    /** Taps [tag] in an open dialog. */
    private fun pick(tag: String) = compose.onNodeWithTag(tag).performClick().also { compose.waitForIdle() }

    private fun inCard(email: String, text: String): SemanticsNodeInteraction =
        compose.onNode(hasText(text) and hasAnyAncestor(hasTestTag("account_$email")))

    @Test
    fun eachSettingChangesWhatItsReaderSees() = runBlocking {
        val repo = app.mailRepository!!
        repo.refreshFolders()
        val push = app.pushController!!
        // The first check only records where INBOX stands.
        push.checkNow()
        show(app.mailDb!!.folderDao().allOnce())

        tap("swipe_left_change"); pick("swipe_action_mark_read")
        assertEquals(SwipeAction.MARK_READ, SwipeSettings(app).leftAction())
        assertEquals(SwipeAction.MARK_READ, app.swipeSettings.leftAction())

        tap("theme_dark")
        assertEquals("dark", app.themeRepository.mode.value)
        assertEquals("dark", ThemeRepository(app).currentMode())

        // Push to polling: IDLE stops and the periodic poll is scheduled.
        tap("sync_mode_change"); pick("sync_PERIODIC_15")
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
        tap("images_change"); pick("images_policy_ask")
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
        compose.onNodeWithTag("identity_new_email").performTextReplacement(alias)
        compose.onNodeWithTag("identity_new_name").performTextReplacement("Sales")
        compose.onNodeWithText("Add").performClick()
        compose.waitForIdle()

        tap("identity_signature_$alias")
        compose.onNode(hasSetTextAction()).performTextReplacement("Sales team")
        compose.onNodeWithText("Save").performClick()
        tap("identity_name_$me")
        compose.onNodeWithTag("identity_name_field").performTextReplacement("Jo Q")
        pick("identity_name_save")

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

        inCard(other, "Rename account").performScrollTo().performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("Work")
        inCard(other, "Save").performScrollTo().performClick()
        compose.waitForIdle()
        assertEquals("Work", app.accountStore.displayNameFor(other))

        inCard(other, "Switch to this account").performScrollTo().performClick()
        compose.waitForIdle()
        assertEquals(other, app.accountStore.activeEmail())

        // Removal asks first; the account and its credentials go once confirmed.
        inCard(me, "Remove account").performScrollTo().performClick()
        compose.onNodeWithText("Remove").performClick()
        compose.waitForIdle()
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
            compose.onNodeWithTag("identity_$alias").performScrollTo()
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
