package com.ixvevio.classic.auth

import java.util.Locale

/**
 * Multi-account registry. The roster and the active account persist via
 * [RosterStore]; per-account local state (`displayName` + `identities`) is
 * stored through the same store under a per-account key.
 *
 * This class is pure state (side-effecting only through [store]); it never
 * touches session or connection state.
 */
class AccountRegistry(
    /** Owns the roster, the active-email slot and the per-account state. */
    private val store: RosterStore,
) {

    data class Entry(val email: String, val displayName: String) {
        val summary: AccountSummary get() = AccountSummary(email, displayName)
    }

    /**
     * Only the first character is uppercased and the rest is kept, so "mcDonald" becomes
     * "McDonald".
     */
    private fun capitalizePart(part: String): String {
        if (part.isEmpty()) return part
        return part[0].uppercase(Locale.US) + part.substring(1)
    }

    // Builds a display name from the local part of the address, e.g. "john.doe" -> "John Doe".
    private fun derive(email: String): String {
        // Runs of dots, underscores, hyphens or whitespace count as one separator, so
        // "mary__ann-lee" gives "Mary Ann Lee". An empty local part gives "".
        return email.substringBefore('@').trim().split(Regex("[._\\-\\s]+")).filter { it.isNotBlank() }.joinToString(" ") { capitalizePart(it) }
    }

    private fun normalize(email: String): String = email.trim().lowercase(Locale.US)

    private fun roster(): List<Entry> {
        val json = store.load()
        if (json.isNullOrBlank()) return emptyList()
        return RosterJson.parseRoster(json).map { Entry(it.first, it.second) }
    }

    private fun stateKey(email: String): String = "ixvevio_classic_state_${accountKey(email)}"

    private fun write(list: List<Entry>, active: String?) {
        store.save(RosterJson.array(list.map { Pair(it.email, it.displayName) }))
        store.setActive(active)
    }

    fun accounts(): List<AccountSummary> = roster().map { it.summary }

    fun activeEmail(): String? {
        val a = store.active() ?: return null
        // A stored active email that is no longer on the roster reads as null. The exact match
        // relies on roster entries being normalized.
        return if (roster().any { it.email == a }) a else null
    }

    fun isActive(email: String): Boolean = activeEmail()?.equals(email, ignoreCase = true) == true

    /** Add (or re-add) an account and make it active. Returns the updated roster. */
    fun add(creds: AccountCreds): List<AccountSummary> {
        val addr = normalize(creds.email)
        val entry = Entry(addr, derive(creds.email))
        // Re-adding drops the old entry and appends a new one, so the account moves to the end and
        // its roster display name is re-derived.
        val updated = (roster().filterNot { it.email.equals(addr, ignoreCase = true) } + entry)
        write(updated, addr)
        return updated.map { it.summary }
    }

    /** Remove an account. If it was the active one, the first remaining
     *  account becomes active. Returns the updated roster. */
    fun remove(email: String): List<AccountSummary> {
        val addr = normalize(email)
        // Checked before writing, while the account is still on the roster. If nothing remains,
        // the active slot becomes null.
        val wasActive = isActive(addr)
        val filtered = roster().filterNot { it.email.equals(addr, ignoreCase = true) }
        val promoted = if (wasActive) filtered.firstOrNull()?.email else store.active()
        write(filtered, promoted)
        return filtered.map { it.summary }
    }

    /** Switch the active account. Returns the resolved email, or null if
     *  not on the roster. */
    fun switchTo(email: String): String? {
        val addr = normalize(email)
        // Returns the roster's casing, not the caller's.
        val acct = roster().firstOrNull { it.email.equals(addr, ignoreCase = true) } ?: return null
        store.setActive(acct.email)
        return acct.email
    }

    /** Update the display name for any account (active or inactive). */
    fun setDisplayName(email: String, name: String) {
        val addr = normalize(email)
        // An unknown email leaves every entry unchanged, but the roster is still rewritten.
        val updated = roster().map { if (it.email.equals(addr, ignoreCase = true)) it.copy(displayName = name.trim()) else it }
        write(updated, store.active())
    }

    fun displayNameFor(email: String): String {
        // Precedence is per-account local state, then the roster name, then a name derived from
        // the address.
        val stored = loadState(email).displayName
        if (stored.isNotBlank()) return stored
        val fromRoster = displayNameOf(email)
        return fromRoster.ifBlank { derive(email) }
    }

    fun displayNameOf(email: String): String {
        val addr = normalize(email)
        return roster().firstOrNull { it.email.equals(addr, ignoreCase = true) }?.displayName.orEmpty()
    }

    fun saveState(email: String, state: AccountLocalState) {
        store.saveState(stateKey(email), state)
    }

    fun loadState(email: String): AccountLocalState =
        store.loadState(stateKey(email)) ?: AccountLocalState()

    companion object {
        const val LEGACY_PREFS = "ixvevio_classic_account"
    }
}
