package com.ixvevio.classic

import com.ixvevio.classic.testing.TestServers
import com.ixvevio.classic.testing.Ui
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** Start: onboarding, sign-in against Dovecot, the inbox, and accounts. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    private fun start(): Ui = Ui(Robolectric.buildActivity(MainActivity::class.java).setup().get()).also { it.idle() }

    private fun signIn(ui: Ui, email: String, password: String) {
        ui.type("email", email)
        ui.type("password", password)
        ui.tapTag("connect")
    }

    @Test
    fun onboardingThenSignInThenInbox() {
        val email = TestServers.newUser()
        val app = RuntimeEnvironment.getApplication() as IxvevioApp
        var ui = start()
        assertNotNull(ui.byTag("onboarding"))
        ui.screenshot("onboarding")
        ui.tapText("Skip")
        assertNotNull(ui.byTag("connect"))

        ui.tapTag("connect")
        ui.waitUntil("the empty-field error") { ui.hasText("Enter your email and password.") }

        signIn(ui, email, "wrong")
        ui.waitUntil("the sign-in error") { ui.byTag("login_error") != null && !ui.hasText("Enter your email") }
        assertNull(app.accountStore.activeEmail())

        signIn(ui, email, TestServers.PASSWORD)
        ui.waitUntil("the inbox") { ui.byTag("connect") == null }
        assertEquals(email, app.accountStore.activeEmail())
        ui.screenshot("inbox")

        // A second start goes straight to the inbox.
        ui.activity.finish()
        ui = start()
        assertNull(ui.byTag("onboarding"))
        assertNull(ui.byTag("connect"))
    }

    @Test
    fun removingTheActiveAccountFallsBackToTheOtherThenToSignIn() {
        val first = TestServers.newUser()
        val second = TestServers.newUser()
        val app = RuntimeEnvironment.getApplication() as IxvevioApp
        app.prefs.onboardingSeen = true
        val ui = start()
        signIn(ui, first, TestServers.PASSWORD)
        ui.waitUntil("the inbox") { ui.byTag("connect") == null }
        app.accountStore.addAccount(
            app.accountStore.activeCreds()!!.copy(email = second),
        )
        app.accountStore.switchTo(second)
        app.accountStore.removeAccount(second)
        assertEquals(first, app.accountStore.activeEmail())
        app.accountStore.removeAccount(first)
        assertNull(app.accountStore.activeEmail())
        ui.waitUntil("the sign-in screen") { ui.byTag("connect") != null }
        assertTrue(app.accountStore.signedInFlow.value.not())
    }
}
