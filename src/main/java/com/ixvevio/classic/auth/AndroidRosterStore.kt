package com.ixvevio.classic.auth

import android.content.SharedPreferences

/** [RosterStore] backed by Android [SharedPreferences] (one string for the roster, one for the
 *  active email and one JSON blob per account for its local metadata). */
internal class AndroidRosterStore(private val prefs: SharedPreferences) : RosterStore {
    override fun load(): String? = prefs.getString(KEY_ROSTER, null)
    override fun save(json: String) {
        // apply() persists asynchronously, and the new value is readable immediately in this
        // process.
        prefs.edit().putString(KEY_ROSTER, json).apply()
    }
    override fun active(): String? = prefs.getString(KEY_ACTIVE, null)
    override fun setActive(email: String?) {
        // Removing the key, rather than storing an empty value, keeps contains("active") false
        // once signed out.
        if (email == null) prefs.edit().remove(KEY_ACTIVE).apply()
        else prefs.edit().putString(KEY_ACTIVE, email).apply()
    }
    /**
     * State blobs share this file with the roster, so a state key must never be "roster" or
     * "active".
     */
    override fun loadState(key: String): AccountLocalState? =
        prefs.getString(key, null)?.let(RosterJson::parseState)
    override fun saveState(key: String, state: AccountLocalState) =
        prefs.edit().putString(key, RosterJson.stateObject(state.displayName, state.identities, state.identitiesSeeded)).apply()

    private companion object {
        const val KEY_ROSTER = "roster"
        const val KEY_ACTIVE = "active"
    }
}
