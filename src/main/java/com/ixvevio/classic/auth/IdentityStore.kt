/*
 * Keeps one account's identity list as JSON in a per-account SharedPreferences file and mirrors it
 * into the account's saved state through AccountStore. Changes to the list go through save, which
 * writes the JSON and then calls persist, and restore copies the state's copy back. Reads through
 * identities() re-run IdentityMerge.sanitize and write the result back when it differs. A null
 * accountEmail uses the unscoped file and turns persist and restore into no-ops.
 */
package com.ixvevio.classic.auth

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject

class IdentityStore(private val context: Context, private val accountEmail: String? = null) {

    private val prefs: SharedPreferences = context.applicationContext.getSharedPreferences(prefsName(accountEmail), Context.MODE_PRIVATE)

    companion object {
        private const val KEY_IDENTITIES = "identities"
        private const val DEFAULT_SIGNATURE = ""

        fun prefsName(email: String?): String =
            if (email == null) "ixvevio_classic_identities"
            else "ixvevio_classic_identities_${accountKey(email)}"

        // Copies the identities JSON from the unscoped file into the account's file only when the
        // account's file has none. The old file is left as is.
        fun migrateLegacy(context: Context, email: String) {
            val dst = context.applicationContext.getSharedPreferences(prefsName(email), Context.MODE_PRIVATE)
            if (dst.contains(KEY_IDENTITIES)) return
            val legacy = context.applicationContext
                .getSharedPreferences("ixvevio_classic_identities", Context.MODE_PRIVATE)
            val json = legacy.getString(KEY_IDENTITIES, null) ?: return
            dst.edit().putString(KEY_IDENTITIES, json).apply()
        }
    }

    fun persist() {
        val email = accountEmail ?: return
        // Rewrites only the identities field of the loaded state and leaves its other fields as
        // loaded.
        val state = AccountStore(context.applicationContext).loadState(email)
        AccountStore(context.applicationContext).saveState(email, state.copy(identities = toJson(identities())))
    }

    fun restore() {
        val email = accountEmail ?: return
        val state = AccountStore(context.applicationContext).loadState(email)
        if (state.identities.isNotBlank()) {
            // The list is sanitized before saving, and save then calls persist, which writes the
            // cleaned list back into the state.
            save(IdentityMerge.sanitize(parse(state.identities), accountEmail))
        }
    }

    fun identities(): List<Identity> {
        val raw = prefs.getString(KEY_IDENTITIES, null) ?: return emptyList()
        val parsed = parse(raw)
        val cleaned = IdentityMerge.sanitize(parsed, accountEmail)
        // Writes only when sanitizing changed something, so a plain read does not write.
        if (cleaned != parsed) save(cleaned)
        return cleaned
    }

    fun identityFor(email: String): Identity? = identities().firstOrNull { it.email.equals(email, ignoreCase = true) }

    fun mergeServerAddresses(addresses: List<String>): Boolean {
        if (addresses.isEmpty()) return false
        val current = identities()
        val merged = IdentityMerge.merge(current, addresses, DEFAULT_SIGNATURE)
        // The lists are compared with equals, so a merge that adds nothing returns false and saves
        // nothing.
        if (merged == current) return false
        save(merged)
        return true
    }

    fun applyServerName(name: String?): Boolean {
        val current = identities()
        val merged = IdentityMerge.applyServerName(current, name)
        if (merged == current) return false
        save(merged)
        return true
    }

    fun add(email: String, name: String) {
        val clean = email.trim().lowercase()
        if (!clean.contains('@')) return
        // An address whose domain starts with the test prefix is refused unless the account itself
        // is a test account.
        if (clean.substringAfterLast('@', clean).startsWith("qtest") && !IdentityMerge.isTestAccount(accountEmail)) return
        if (identities().any { it.email.equals(clean, ignoreCase = true) }) return
        save(identities() + Identity(clean, name.trim(), DEFAULT_SIGNATURE))
    }

    fun remove(email: String) {
        val current = identities()
        // Refuses to remove the last remaining identity. An email that matches nothing still saves
        // the unchanged list.
        if (current.size <= 1) return
        save(current.filterNot { it.email.equals(email, ignoreCase = true) })
    }

    fun ensureDefaults(mainEmail: String) {
        if (prefs.contains(KEY_IDENTITIES)) {
            // Existing data is only read here, which runs the sanitize-and-rewrite pass. Without
            // stored data, one identity with a derived name is seeded.
            identities()
            return
        }
        save(listOf(Identity(mainEmail, IdentityMerge.deriveName(mainEmail), DEFAULT_SIGNATURE)))
    }

    fun setSignature(email: String, signature: String) {
        save(identities().map { if (it.email.equals(email, ignoreCase = true)) it.copy(signature = signature) else it })
    }

    fun setDisplayName(email: String, name: String) {
        save(identities().map { if (it.email.equals(email, ignoreCase = true)) it.copy(name = name) else it })
    }

    private fun save(list: List<Identity>) {
        // apply() updates the in-memory preferences at once, so persist, which re-reads
        // identities(), sees the new list.
        prefs.edit().putString(KEY_IDENTITIES, toJson(list)).apply()
        persist()
    }

    private fun toJson(list: List<Identity>): String {
        val arr = JSONArray()
        for (i in list) {
            arr.put(JSONObject()
                .put("email", i.email)
                .put("name", i.name)
                .put("signature", i.signature))
        }
        return arr.toString()
    }

    private fun parse(json: String): List<Identity> = try {
        val arr = JSONArray(json)
        val out = ArrayList<Identity>(arr.length())
        for (idx in 0 until arr.length()) {
            val o = arr.getJSONObject(idx)
            // An email is required: a missing one throws, and the catch turns the whole result
            // into an empty list. Name and signature default to empty.
            out.add(Identity(o.getString("email"), o.optString("name", ""), o.optString("signature", "")))
        }
        out
    } catch (_: Exception) { emptyList() }
}
