/*
 * Starts MainActivity under Robolectric against test mail servers and drives the Compose UI
 * through the Ui helper, by tag and by visible text. Each test signs in with its own new mailbox
 * from TestServers.newUser. The app's persisted state, such as prefs, the account store and the
 * old single-account preferences, is set up or checked directly on the application. The flows
 * covered are a first run through onboarding and sign-in, adding and removing accounts, and a
 * one-time import of a sign-in stored in the older preferences.
 */
package com.ixvevio.classic

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import com.ixvevio.classic.testing.TestServers
import com.ixvevio.classic.testing.Ui
import com.ixvevio.classic.testing.drainMainLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Start: onboarding, sign-in against Dovecot, the inbox, and accounts. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    /**
     * setup() brings the activity to resumed; the helper is idled once before it is returned, so a
     * test starts from a settled tree.
     */
    private fun start(): Ui = Ui(Robolectric.buildActivity(MainActivity::class.java).setup().get()).also { it.idle() }

    // Compose's main-thread dispatcher is shared by every test of this JVM.
    @After
    fun idleOut() = drainMainLooper()

    /**
     * Fills both fields by tag and taps connect without waiting, so each caller waits for its own
     * expected result.
     */
    private fun signIn(ui: Ui, email: String, password: String) {
        ui.type("email", email)
        ui.type("password", password)
        ui.tapTag("connect")
    }

    @Test
    fun onboardingThenSignInThenInbox() {
        val email = TestServers.newUser()
        val app = RuntimeEnvironment.getApplication() as IxvevioApp
        TestServers.deliver(email, "From: Ada <ada@example.org>\nTo: $email\nSubject: Welcome aboard\n\nHello\n")
        // Robolectric's default network has no capabilities; this one is a phone's Wi-Fi.
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })
        var ui = start()
        assertNotNull(ui.byTag("onboarding"))
        ui.screenshot("onboarding")
        ui.tapText("Skip")
        assertNotNull(ui.byTag("connect"))
        // The password toggle names what it does: masked, it offers to show it.
        ui.tapText("Show password")
        assertNotNull(ui.byText("Hide password"))

        ui.tapTag("connect")
        // Both fields are still empty here, so the expected message is the empty-field error.
        ui.waitUntil("the empty-field error") { ui.hasText("Enter your email and password.") }

        signIn(ui, email, "wrong")
        // The second condition makes sure the error shown is the sign-in failure, not the earlier
        // empty-field message still on screen.
        ui.waitUntil("the sign-in error") { ui.byTag("login_error") != null && !ui.hasText("Enter your email") }
        // A refused password must leave no active account.
        assertNull(app.accountStore.activeEmail())

        signIn(ui, email, TestServers.PASSWORD)
        ui.waitUntil("the inbox") { ui.byTag("connect") == null }
        assertEquals(email, app.accountStore.activeEmail())
        // The first sync can take longer than the default wait, hence the 30 second limit for the
        // delivered subject.
        ui.waitUntil("the synced inbox", 30_000) { ui.hasText("Welcome aboard") }
        // With the Wi-Fi network set up above, the offline banner must not appear.
        assertFalse(ui.hasText("Offline · showing cached mail"))
        ui.screenshot("inbox")

        // A second start goes straight to the inbox.
        ui.activity.finish()
        ui = start()
        // Neither onboarding nor the sign-in form appears, so the first run's state carried over
        // to the new activity.
        assertNull(ui.byTag("onboarding"))
        assertNull(ui.byTag("connect"))
    }

    @Test
    fun removingTheActiveAccountFallsBackToTheOtherThenToSignIn() {
        val first = TestServers.newUser()
        val second = TestServers.newUser()
        val app = RuntimeEnvironment.getApplication() as IxvevioApp
        // With onboarding already seen, the first start goes straight to the sign-in form.
        app.prefs.onboardingSeen = true
        // The manifest's startup provider doesn't run here; the switch reschedules push work.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().build()))
        val ui = start()
        signIn(ui, first, TestServers.PASSWORD)
        ui.waitUntil("the inbox") { ui.byTag("connect") == null }
        // The account sheet's Add account opens an empty form; signing in there makes it active.
        ui.tap(ui.nodes().single { it.config.getOrNull(SemanticsProperties.ContentDescription)?.any { d -> d.startsWith("Account: ") } == true })
        ui.waitUntil("the account sheet") { ui.byTag("drawer_add_account") != null }
        ui.tapTag("drawer_add_account")
        ui.waitUntil("the add-account form") { ui.byTag("email") != null }
        // The add-account form must start empty, not filled with the address already signed in.
        assertEquals("", ui.byTag("email")!!.config[SemanticsProperties.EditableText].text)
        signIn(ui, second, TestServers.PASSWORD)
        // Waiting on both conditions makes sure the second sign-in finished and made that account
        // active.
        ui.waitUntil("the second account") { app.accountStore.activeEmail() == second && ui.byTag("connect") == null }
        app.accountStore.removeAccount(second)
        // Removing the active second account makes the remaining first account active.
        assertEquals(first, app.accountStore.activeEmail())
        // Signing out through the app's AuthManager shows the sign-in screen too.
        app.auth.clearAccount()
        assertNull(app.accountStore.activeEmail())
        ui.waitUntil("the sign-in screen") { ui.byTag("connect") != null }
        // signedInFlow must also read false once no account is left.
        assertTrue(app.accountStore.signedInFlow.value.not())
    }

    @Test
    fun anOldSignInIsImportedOnceAtStart() {
        val email = TestServers.newUser()
        val app = RuntimeEnvironment.getApplication() as IxvevioApp
        app.prefs.onboardingSeen = true
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().build()))
        // A sign-in stored before multi-account support.
        app.getSharedPreferences("ixvevio_classic_account", Context.MODE_PRIVATE).edit()
            .putString("email", email).putString("password", TestServers.PASSWORD).commit()
        val ui = start()
        ui.waitUntil("the inbox") { ui.byTag("connect") == null }
        // The imported address becomes the active account without going through the sign-in form.
        assertEquals(email, app.accountStore.activeEmail())
        app.accountStore.removeAccount(email)
        ui.waitUntil("the sign-in screen") { ui.byTag("connect") != null }
        // The next start does not bring the removed account back.
        start()
        assertNull(app.accountStore.activeEmail())
    }
}
