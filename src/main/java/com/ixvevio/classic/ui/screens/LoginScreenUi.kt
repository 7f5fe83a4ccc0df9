/*
 * Chooses the app's top-level screen and draws the sign-in form. IxvevioClassicApp wraps
 * everything in the theme collected from ThemeRepository. Inside it, a remembered onboarding flag
 * and the account store's signed-in flow pick one of three screens on each recomposition.
 * LoginScreen gets a LoginViewModel by key and collects its state. The text fields write back
 * through the view model's change handlers, and the connect button hands onSignedIn to vm.connect.
 * ThemeMenu writes a mode string back to the same repository, so choosing a mode re-themes the
 * whole tree, this form included.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.OpenMessage
import com.ixvevio.classic.R
import com.ixvevio.classic.auth.AccountStore
import com.ixvevio.classic.autodetect.AutodetectClient
import com.ixvevio.classic.ui.theme.IxvevioTheme
import com.ixvevio.classic.ui.theme.ThemeRepository
import java.util.UUID
import kotlinx.coroutines.flow.StateFlow

/**
 * The app's root: the theme from [themeRepository], onboarding until it has been seen, the sign-in
 * screen while no account is active, the inbox of the active account once one is.
 */
@Composable
fun IxvevioClassicApp(
    app: IxvevioApp,
    accountStore: AccountStore,
    autodetect: AutodetectClient,
    themeRepository: ThemeRepository,
    openMessage: StateFlow<OpenMessage?>,
) {
    // The mode is collected above IxvevioTheme, so any setMode or cycle call recomposes the entire
    // app with the new theme.
    val mode by themeRepository.mode.collectAsState()
    IxvevioTheme(mode) {
        // The preference is read only when this state is first remembered. onDone sets both the
        // stored preference and this local state, so the screen moves on at once without
        // re-reading prefs.
        var onboardingSeen by remember { mutableStateOf(app.prefs.onboardingSeen) }
        val signedIn by accountStore.signedInFlow.collectAsState()
        // The branches are checked in order. Onboarding wins even when an account is already
        // signed in, and the inbox is reached only once both checks pass.
        when {
            !onboardingSeen -> OnboardingScreen(onDone = {
                app.prefs.onboardingSeen = true
                onboardingSeen = true
            })
            !signedIn -> LoginScreen(store = accountStore, autodetect = autodetect, themeRepo = themeRepository)
            else -> InboxScreen(app, accountStore, themeRepository, openMessage)
        }
        // UpdateHost sits outside the when, so it is composed whichever screen is showing.
        UpdateHost()
    }
}

/**
 * Sign-in: email and password, autodetect then an IMAP login check, then the account is stored.
 * [onCancel] is set when the screen adds a further account and can be closed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoginScreen(
    store: AccountStore,
    autodetect: AutodetectClient,
    themeRepo: ThemeRepository,
    onCancel: (() -> Unit)? = null,
    onSignedIn: () -> Unit = { onCancel?.invoke() },
) {
    // A further account gets a form of its own, empty each time it opens.
    val key = if (onCancel == null) "login" else rememberSaveable { "add_account_${UUID.randomUUID()}" }
    // viewModel returns the existing instance for a key and runs the factory only when there is
    // none. The first sign-in always shares "login". An added account uses a random key held by
    // rememberSaveable, so it survives rotation, but each fresh opening of the screen gets a new
    // key and an empty form.
    val vm: LoginViewModel = viewModel(key = key) { LoginViewModel(store, autodetect) }
    val state by vm.state.collectAsState()
    val themeMenu = remember { mutableStateOf(false) }
    // Connect is disabled in both phases, so a second tap can't start a parallel attempt while
    // autodetect or the login check runs.
    val busy = state.isLoading || state.isVerifying
    Scaffold(
        topBar = {
            TopAppBar(
                title = { `ComposableSingletons$LoginScreenKt`.lambda_2(currentComposer, 0) },
                navigationIcon = {
                    if (onCancel != null) {
                        IconButton(onClick = onCancel) { `ComposableSingletons$LoginScreenKt`.lambda_3(currentComposer, 0) }
                    }
                },
                actions = { ThemeMenu(themeRepo, themeMenu) },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            OutlinedTextField(
                value = state.email,
                onValueChange = vm::onEmailChange,
                label = { `ComposableSingletons$LoginScreenKt`.lambda_4(currentComposer, 0) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                modifier = Modifier.fillMaxWidth().testTag("email"),
            )
            OutlinedTextField(
                value = state.password,
                onValueChange = vm::onPasswordChange,
                label = { `ComposableSingletons$LoginScreenKt`.lambda_5(currentComposer, 0) },
                singleLine = true,
                visualTransformation =
                    if (state.passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                trailingIcon = {
                    TextButton(onClick = vm::togglePasswordVisible) {
                        // The button's label follows the same passwordVisible flag as the masking,
                        // so both always agree.
                        Text(stringResource(if (state.passwordVisible) R.string.password_toggle else R.string.password_toggle_hidden))
                    }
                },
                modifier = Modifier.fillMaxWidth().testTag("password"),
            )
            Text(stringResource(R.string.app_password_help), style = MaterialTheme.typography.bodySmall)
            // The error line is composed only while state.error is non-null, so clearing it in the
            // view model removes the line.
            state.error?.let {
                Text(it, color = MaterialTheme.colorScheme.error, modifier = Modifier.testTag("login_error"))
            }
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // onSignedIn defaults to calling onCancel, which closes the add-account screen.
                // For the first sign-in onCancel is null, so the default does nothing, and the
                // root switches to the inbox through signedInFlow instead.
                Button(onClick = { vm.connect(onSignedIn) }, enabled = !busy, modifier = Modifier.testTag("connect")) {
                    Text(stringResource(R.string.connect_button))
                }
                if (busy) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp))
                    // isLoading is checked first: "autodetecting" shows while it is true, and
                    // "verifying" shows otherwise. That case can only be isVerifying, since busy
                    // is true here.
                    Text(stringResource(if (state.isLoading) R.string.autodetecting else R.string.verifying))
                }
            }
        }
    }
}

/** The theme button of the sign-in bar: a menu of system, light and dark. */
@Composable
private fun ThemeMenu(themeRepository: ThemeRepository, expanded: MutableState<Boolean>) {
    Box {
        // The expanded flag is remembered by LoginScreen and passed in, so the menu's open state
        // lives with the screen rather than in this function.
        IconButton(onClick = { expanded.value = true }) { `ComposableSingletons$LoginScreenKt`.lambda_1(currentComposer, 0) }
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            // Each item passes its plain mode string ("system", "light" or "dark") to setMode,
            // then closes the menu.
            listOf(
                "system" to R.string.theme_system,
                "light" to R.string.theme_light,
                "dark" to R.string.theme_dark,
            ).forEach { (mode, label) ->
                DropdownMenuItem(text = { Text(stringResource(label)) }, onClick = {
                    themeRepository.setMode(mode)
                    expanded.value = false
                })
            }
        }
    }
}
