/*
 * Drives a sign-in form: field edits replace an immutable UI state held in a flow, and connect
 * runs sign-in in a coroutine tied to the view model. It discovers server settings, tries an IMAP
 * login with them, and only on success stores the account and calls back. The loading, verifying
 * and error fields show which stage is running or why it failed.
 */
package com.ixvevio.classic.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvevio.classic.auth.AccountCreds
import com.ixvevio.classic.auth.AccountStore
import com.ixvevio.classic.auth.SignInError
import com.ixvevio.classic.autodetect.AutodetectClient
import com.ixvevio.classic.mail.ImapLoginVerifier
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginViewModel(
    private val auth: AccountStore,
    private val autodetect: AutodetectClient,
    private val verifier: ImapLoginVerifier = ImapLoginVerifier(),
) : ViewModel() {
    private val _state = MutableStateFlow(LoginUiState())
    val state: StateFlow<LoginUiState> = _state.asStateFlow()

    /**
     * Email is stored trimmed, so the saved credentials carry no surrounding spaces, while the
     * password is kept exactly as typed.
     */
    fun onEmailChange(v: String) { _state.value = _state.value.copy(email = v.trim()) }
    fun onPasswordChange(v: String) { _state.value = _state.value.copy(password = v) }
    fun togglePasswordVisible() { _state.value = _state.value.copy(passwordVisible = !_state.value.passwordVisible) }

    fun connect(onSignedIn: () -> Unit) {
        viewModelScope.launch {
            // Later steps read this snapshot, so edits made during the network calls do not change
            // the credentials tried or saved.
            val snap = _state.value
            if (snap.email.isBlank() || snap.password.isBlank()) {
                _state.value = snap.copy(isLoading = false, isVerifying = false, error = "Enter your email and password.")
                return@launch
            }
            // isLoading covers the settings lookup, and the state later switches to isVerifying
            // for the login check.
            _state.value = snap.copy(isLoading = true, isVerifying = false, error = null)
            try {
                val detected = withContext(Dispatchers.IO) { autodetect.detect() }
                val config = detected.config

                _state.value = _state.value.copy(isLoading = false, isVerifying = true)
                val imapCheck = withContext(Dispatchers.IO) {
                    verifier.login(config.host, config.imapPort, snap.email, snap.password)
                }

                if (imapCheck.success) {
                    auth.addAccount(
                        AccountCreds(
                            email = snap.email,
                            password = snap.password,
                            imapHost = config.host,
                            imapPort = config.imapPort,
                            smtpHost = config.smtpHost,
                            smtpPort = config.smtpPort,
                            tlsMode = if (config.imapSsl) "ssl" else "starttls",
                        )
                    )
                    // Clears the password once the account is stored, and the finally block resets
                    // the busy flags after onSignedIn has run.
                    _state.value = _state.value.copy(password = "", passwordVisible = false, error = null)
                    onSignedIn()
                } else {
                    _state.value = _state.value.copy(
                        error = SignInError.fromImapResult(false, imapCheck.message)
                    )
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the scope stops the coroutine instead of being shown
                // as a sign-in error.
                throw e
            } catch (e: Exception) {
                _state.value = _state.value.copy(error = SignInError.fromThrowable(e))
            } finally {
                // Runs on success, failure and cancellation, so the form never stays stuck showing
                // progress.
                _state.value = _state.value.copy(isLoading = false, isVerifying = false)
            }
        }
    }
}
