package com.ixvevio.classic.mail

/**
 * The provider's webmail API on [host]: signs in for a bearer token and reads the addresses the
 * user may send from.
 */
class AliasClient(private val host: String) {

    /** A bearer token for [email], or null when the login is refused or the host can't be reached. */
    fun login(email: String, password: String): String? {
        val body = LabelClient(host).request(
            "POST",
            "/api/v1/webmail/login",
            "{\"email\":${AliasJson.quote(email)},\"password\":${AliasJson.quote(password)}}",
        ) ?: return null
        return AliasJson.stringAfter(body, "token")?.ifBlank { null }
    }

    /**
     * The addresses [email] may send from and the server's display name for it; an empty list and
     * null on any failure.
     */
    fun fetchSendableWithName(email: String, password: String): Pair<List<String>, String?> {
        val token = login(email, password) ?: return Pair(emptyList(), null)
        val body = LabelClient(host).request("GET", "/api/v1/webmail/sendable", bearer = token) ?: return Pair(emptyList(), null)
        return Pair(AliasJson.stringsAfter(body, "addresses"), AliasJson.stringAfter(body, "name")?.ifBlank { null })
    }
}
