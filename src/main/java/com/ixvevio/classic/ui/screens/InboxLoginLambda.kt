/*
 * Shows the login screen with the account store, the app's autodetect value and the theme
 * repository; the add-account flag is the only shared state written here.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composable
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.auth.AccountStore
import com.ixvevio.classic.ui.theme.ThemeRepository

// Login screen content used to add another account from the inbox.
internal class InboxLoginLambda(
    private val accountStore: AccountStore,
    private val app: IxvevioApp,
    private val themeRepository: ThemeRepository,
    private val showAddAccount: androidx.compose.runtime.MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Cancelling only hides this screen by setting the flag to false; nothing else is reset.
        LoginScreen(
            store = accountStore,
            autodetect = app.autodetect,
            themeRepo = themeRepository,
            onCancel = { showAddAccount.value = false },
        )
    }
}
