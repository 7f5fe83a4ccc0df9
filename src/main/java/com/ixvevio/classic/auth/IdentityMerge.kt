/*
 * Normalizes an account's sender identities. merge adds server-reported addresses to the stored
 * ones. sanitize drops test-domain entries, replaces test-style names and clears a legacy default
 * signature. applyServerName fills in a server display name. deriveName supplies fallback names,
 * and sanitize and applyServerName compare against it to tell generated names from user-set ones.
 */
package com.ixvevio.classic.auth

import java.util.Locale

object IdentityMerge {

    private val TEST_NAME = Regex("^(QA Webmail|\\[example TEST\\])")

                           const val LEGACY_DEFAULT_SIGNATURE = "Sent from Example Mail"

    private fun isTestAddress(email: String): Boolean =
        email.substringAfterLast('@', email).trim().lowercase(Locale.US).startsWith("qtest")

    fun isTestAccount(accountEmail: String?): Boolean =
        accountEmail != null && isTestAddress(accountEmail)

    /**
     * Uses the text before the first '@', or the whole string without one, splitting on dots,
     * underscores, hyphens and whitespace; e.g. "jane_doe" gives "Jane Doe".
     */
    fun deriveName(address: String): String {
        val local = address.substringBefore('@').trim()
        // Split the local part into words and capitalize each one.
        return local.split(Regex("[._\\-\\s]+"))
            .filter { it.isNotBlank() }
            .joinToString(" ") { part ->
                if (part.isNotEmpty()) part[0].toString().uppercase(Locale.US) + part.substring(1)
                else part
            }
    }

    fun merge(local: List<Identity>, serverAddresses: List<String>, defaultSignature: String): List<Identity> {
        val out = ArrayList<Identity>(local.size + serverAddresses.size)
        val seen = HashSet<String>()
        for (i in local) {
            val key = i.email.trim().lowercase(Locale.US)
            if (key.isEmpty() || !seen.add(key)) continue
            out.add(i)
        }
        for (addr in serverAddresses) {
            val key = addr.trim()
            if (key.isEmpty()) continue

            if (!seen.add(key.lowercase(Locale.US))) continue
            out.add(Identity(key, deriveName(key), defaultSignature))
        }
        return out
    }

    fun sanitize(list: List<Identity>, accountEmail: String?): List<Identity> {
        val testAccount = isTestAccount(accountEmail)
        val home = accountEmail?.trim()?.lowercase(Locale.US)
        val out = ArrayList<Identity>(list.size)
        for (i in list) {
            val em = i.email.trim().lowercase(Locale.US)
            // Test-domain addresses are dropped for ordinary accounts, except the account's own
            // address.
            if (!testAccount && isTestAddress(em) && em != home) continue
            var cleaned = i
            if (!testAccount && TEST_NAME.containsMatchIn(i.name)) {
                cleaned = cleaned.copy(name = deriveName(i.email))
            }
            if (cleaned.signature == LEGACY_DEFAULT_SIGNATURE) {
                cleaned = cleaned.copy(signature = "")
            }
            out.add(cleaned)
        }
        // If every entry was dropped, the original list is returned, so filtering alone cannot
        // empty a non-empty list.
        return out.ifEmpty { list }
    }

    fun applyServerName(list: List<Identity>, serverName: String?): List<Identity> {
        val nm = serverName?.trim().orEmpty()
        if (nm.isEmpty()) return list
        val out = ArrayList<Identity>(list.size)
        for (i in list) {
            // Only names that are blank or still equal the derived name are replaced, so
            // user-edited names survive.
            val useServer = i.name.isBlank() || i.name == deriveName(i.email)
            out.add(if (useServer) i.copy(name = nm) else i)
        }
        return out
    }
}
