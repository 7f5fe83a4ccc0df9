package com.ixvevio.classic.auth

import U2.a_2
import android.content.Context
import com.ixvevio.classic.IxvevioApp

/**
 * Auth manager backed by the multi-account [AccountStore]. Callers that only know "the current
 * credentials" can use this; multi-account aware callers should depend on [AccountStore] directly
 * to be explicit which account they target.
 */
@a_2
class AuthManager(context: Context) {

    /** The app's own store, so its snapshot and signedInFlow see what this manager changes. */
    private val store = (context.applicationContext as? IxvevioApp)?.accountStore ?: AccountStore(context)

    /** True when an account is active. */
    fun hasAccount(): Boolean = store.activeEmail() != null

    /** Credentials of the active account, or null when signed out. */
    val accountOrNull: AccountCreds? get() = store.activeCreds()

    /** Adds [creds] as a new account (multi-account: any number may coexist). */
    fun storeAccount(creds: AccountCreds) {
        store.addAccount(creds)
    }

    /**
     * Sign the active account out: drop that account's credentials and local data.
     */
    fun clearAccount() {
        // This is a no-op when no account is active.
        store.activeEmail()?.let { store.removeAccount(it) }
    }
}
