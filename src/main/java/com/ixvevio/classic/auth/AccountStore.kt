package com.ixvevio.classic.auth

import android.content.Context
import android.content.SharedPreferences
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.data.MailDatabases
import com.ixvevio.classic.notify.MailNotifier
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Stores the per-account credentials.
 *
 * Every account's data lives in its own [SharedPreferences] file keyed by [credsKey], so a user can
 * sign in to any number of accounts and switch freely. The roster operations are delegated to
 * [AccountRegistry] over an [AndroidRosterStore] — this class only supplies persistence and
 * observable snapshots.
 */
class AccountStore(context: Context) {

    private val appContext = context.applicationContext
    private val rosterPrefs = appContext.getSharedPreferences(ROSTER_FILE, Context.MODE_PRIVATE)
    /** Roster operations delegate to [AccountRegistry]; this class only supplies persistence and
     *  observable snapshots. */
    private val registry = AccountRegistry(AndroidRosterStore(rosterPrefs))
    /** Observable snapshot of the roster; updated after every mutation. */
    data class Snapshot(val accounts: List<AccountSummary>, val activeEmail: String?) {
        val signedIn: Boolean get() = activeEmail != null
    }

    /**
     * The initial snapshot is read synchronously from the roster when this instance is built.
     */
    private val _snapshot = MutableStateFlow(Snapshot(registry.accounts(), registry.activeEmail()))
    val snapshot: StateFlow<Snapshot> = _snapshot.asStateFlow()

    /**
     * Started eagerly with its own scope, so `value` follows sign-in changes even with no
     * collector attached.
     */
    val signedInFlow: StateFlow<Boolean> = _snapshot
        .map { it.signedIn }
        .stateIn(CoroutineScope(SupervisorJob() + Dispatchers.Default), SharingStarted.Eagerly, _snapshot.value.signedIn)

    /**
     * `_snapshot` changes only here, so mutations made through another AccountStore instance are
     * not seen until this one mutates.
     */
    private fun refresh() {
        _snapshot.value = Snapshot(registry.accounts(), registry.activeEmail())
    }

    /** Every signed-in account. */
    fun accounts(): List<AccountSummary> = registry.accounts()

    fun activeEmail(): String? = registry.activeEmail()

    fun isActive(email: String): Boolean = registry.isActive(email)

    /** Credentials to connect as — the active account, or null when signed out. */
    fun activeCreds(): AccountCreds? = activeEmail()?.let(::readCreds)

    /** Persisted connection credentials for [email], or null when not signed in. */
    fun credsFor(email: String): AccountCreds? = readCreds(email)

    /** True once credentials for [email] exist on disk (regardless of whether it is the active account). */
    fun hasCredentials(email: String): Boolean {
        val key = email.trim().lowercase(Locale.US)
        return appContext.getSharedPreferences(credsKey(key), Context.MODE_PRIVATE).contains(KEY_EMAIL)
    }

    fun displayNameFor(email: String): String? = registry.displayNameFor(email)

    /**
     * Emails match ignoring case, since the roster may hold an address in a different case than
     * the caller's.
     */
    fun summaryOf(email: String): AccountSummary? =
        registry.accounts().firstOrNull { it.email.equals(email, ignoreCase = true) }

    /**
     * Persists [creds] and records the account in the roster.
     */
    fun addAccount(creds: AccountCreds) {
        // Write per-account credentials before recording the account in the roster.
        writeCreds(creds)
        registry.add(creds)
        refresh()
    }

    /** Switches the active account among existing ones; returns false if [email] is unknown. */
    fun switchTo(email: String): Boolean {
        // The snapshot is republished only on a successful switch; an unknown email leaves it
        // untouched.
        val switched = registry.switchTo(email) != null
        if (switched) refresh()
        return switched
    }

    fun setDisplayName(email: String, name: String) {
        registry.setDisplayName(email, name)
        // The name is kept both in the roster and in the state blob, and only the state copy is
        // trimmed.
        registry.saveState(email, registry.loadState(email).copy(displayName = name.trim()))
        refresh()
    }

    /** Forgets [email]: clears its credential and state files in full, drops it from the roster and
     *  removes its push registration, notifier state and local databases. */
    fun removeAccount(email: String) {
        // Every later step uses this trimmed, lower-cased key, not the raw argument.
        val key = email.trim().lowercase(Locale.US)
        // commit(), not apply(): the files are cleared synchronously before the roster changes.
        appContext.getSharedPreferences(credsKey(key), Context.MODE_PRIVATE).edit().clear().commit()
        // The state blob is a key of the roster file (AndroidRosterStore), not a file of its own.
        rosterPrefs.edit().remove(stateKey(key)).commit()
        registry.remove(key)
        // This call has no catch, so if it throws, the notifier cleanup, the database drop and the
        // refresh are skipped.
        PushCleanup.forAccount(appContext, key)
        // A notifier failure is swallowed, so the local databases are still dropped and the
        // snapshot refreshed.
        runCatching { MailNotifier(appContext).removeAccount(key) }
        // Wipe the account's local mail storage.
        MailDatabases.drop(appContext, key)
        refresh()
    }

    private fun credsKey(email: String) = ACCOUNT_PREFIX + accountKey(email)

    private fun readCreds(email: String): AccountCreds? {
        val prefs = appContext.getSharedPreferences(credsKey(email), Context.MODE_PRIVATE)
        // A stored email marks the account as present. Other missing fields fall back to the
        // defaults below.
        val address = prefs.getString(KEY_EMAIL, null) ?: return null
        return AccountCreds(
            email = address,
            password = prefs.getString(KEY_PASSWORD, "").orEmpty(),
            imapHost = prefs.getString(KEY_IMAP_HOST, "mail.example") ?: "mail.example",
            imapPort = prefs.getInt(KEY_IMAP_PORT, 993),
            smtpHost = prefs.getString(KEY_SMTP_HOST, "mail.example") ?: "mail.example",
            smtpPort = prefs.getInt(KEY_SMTP_PORT, 587),
            tlsMode = prefs.getString(KEY_TLS_MODE, "ssl") ?: "ssl",
        )
    }

    private fun writeCreds(creds: AccountCreds) {
        // apply() writes to disk asynchronously, but the in-memory values are visible at once
        // within the process.
        appContext.getSharedPreferences(credsKey(creds.email), Context.MODE_PRIVATE).edit()
            .putString(KEY_EMAIL, creds.email)
            .putString(KEY_PASSWORD, creds.password)
            .putString(KEY_IMAP_HOST, creds.imapHost)
            .putInt(KEY_IMAP_PORT, creds.imapPort)
            .putString(KEY_SMTP_HOST, creds.smtpHost)
            .putInt(KEY_SMTP_PORT, creds.smtpPort)
            .putString(KEY_TLS_MODE, creds.tlsMode)
            .apply()
    }

    /**
     * The account's local metadata (display name, identities, seed flag).
     */
    fun loadState(email: String): AccountLocalState = registry.loadState(email)

    fun saveState(email: String, state: AccountLocalState) = registry.saveState(email, state)

    /**
     * State files use their own prefix, so they never collide with credential files for the same
     * key.
     */
    private fun stateKey(email: String) = "ixvevio_classic_state_" + accountKey(email)

    companion object {
        private const val ROSTER_FILE = "ixvevio_classic_account_roster"
        /** Legacy on-device store from before multi-account support. */
        private const val LEGACY_FILE = "ixvevio_classic_account"
        /** Per-account credential files are `ixvevio_classic_acct_<email_key>`. */
        private const val ACCOUNT_PREFIX = "ixvevio_classic_acct_"

        private const val KEY_EMAIL = "email"
        private const val KEY_PASSWORD = "password"
        private const val KEY_IMAP_HOST = "imap_host"
        private const val KEY_IMAP_PORT = "imap_port"
        private const val KEY_SMTP_HOST = "smtp_host"
        private const val KEY_SMTP_PORT = "smtp_port"
        private const val KEY_TLS_MODE = "tls_mode"

        /**
         * Imports a single account from the pre-multi-account store, so an existing on-device
         * sign-in survives the upgrade. No-op when there is nothing to migrate, or when the roster
         * already has an active entry.
         */
        fun migrateLegacy(context: Context) {
            val legacy = context.getSharedPreferences(LEGACY_FILE, Context.MODE_PRIVATE)
            val address = legacy.getString(KEY_EMAIL, null) ?: return
            val roster = context.getSharedPreferences(ROSTER_FILE, Context.MODE_PRIVATE)
            // Only import when the roster has never been written.
            if (roster.contains("active")) return
            // This builds a fresh store, so the roster is read only after the checks above pass.
            // The app's own store, so its snapshot and signedInFlow see the imported account.
            val store = (context.applicationContext as? IxvevioApp)?.accountStore ?: AccountStore(context)
            store.addAccount(
                AccountCreds(
                    email = address,
                    password = legacy.getString(KEY_PASSWORD, "").orEmpty(),
                    imapHost = legacy.getString(KEY_IMAP_HOST, "mail.example") ?: "mail.example",
                    imapPort = legacy.getInt(KEY_IMAP_PORT, 993),
                    smtpHost = legacy.getString(KEY_SMTP_HOST, "mail.example") ?: "mail.example",
                    smtpPort = legacy.getInt(KEY_SMTP_PORT, 587),
                    tlsMode = legacy.getString(KEY_TLS_MODE, "ssl") ?: "ssl",
                ),
            )
            // The legacy store has been imported; clear it so it is not imported again.
            legacy.edit().clear().commit()
        }
    }
}
