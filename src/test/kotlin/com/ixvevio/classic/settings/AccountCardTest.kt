package com.ixvevio.classic.settings

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.ixvevio.classic.auth.AccountSummary
import com.ixvevio.classic.ui.screens.AccountSettingsCard
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The account card of Settings: rename hands on the typed name, removal waits for a confirmation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountCardTest {
    @get:Rule val compose = createEmptyComposeRule()

    /** Clicks a button of the card's sideways-scrolling row. */
    private fun click(text: String) {
        compose.onNodeWithText(text).performScrollTo().performClick()
        compose.waitForIdle()
    }

    @Test
    fun renameSwitchAndConfirmedRemove() {
        val calls = mutableListOf<String>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            AccountSettingsCard(
                AccountSummary("jo@mail.example", "Home"), isActive = false,
                onSwitch = { calls += "switch" }, onRename = { calls += "rename $it" }, onRemove = { calls += "remove" },
            )
        }
        compose.waitForIdle()

        click("Rename account")
        compose.onNode(hasSetTextAction()).performTextReplacement("Work")
        compose.onNodeWithText("Save").performClick()
        click("Switch to this account")
        // Cancel keeps the account; only the dialog's Remove removes it.
        click("Remove account")
        compose.onNodeWithText("Cancel").performClick()
        click("Remove account")
        compose.onNodeWithText("Remove").performClick()
        compose.waitForIdle()
        assertEquals(listOf("rename Work", "switch", "remove"), calls)
    }
}
