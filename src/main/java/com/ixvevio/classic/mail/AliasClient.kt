package com.ixvevio.classic.mail

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The provider's webmail API on [host]: signs in for a bearer token and reads the addresses the
 * user may send from.
 */
class AliasClient(private val host: String) {

    /** A bearer token for [email], or null when the login is refused or the host can't be reached. */
    fun login(email: String, password: String): String? {
        val body = request(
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
        val body = request("GET", "/api/v1/webmail/sendable", bearer = token) ?: return Pair(emptyList(), null)
        return Pair(AliasJson.stringsAfter(body, "addresses"), AliasJson.stringAfter(body, "name")?.ifBlank { null })
    }

    /** The body of a 2xx answer to [method] [path], else null. */
    private fun request(method: String, path: String, json: String? = null, bearer: String? = null): String? {
        var connection: HttpURLConnection? = null
        return try {
            val current = URL("https://$host$path").openConnection() as HttpURLConnection
            connection = current
            current.apply {
                connectTimeout = 10000
                readTimeout = 15000
                requestMethod = method
                setRequestProperty("Accept", "application/json")
                if (bearer != null) setRequestProperty("Authorization", "Bearer $bearer")
                if (json != null) {
                    doOutput = true
                    setRequestProperty("Content-Type", "application/json")
                    outputStream.use { it.write(json.toByteArray(Charsets.UTF_8)) }
                }
            }
            if (current.responseCode !in 200..299) return null
            current.inputStream.bufferedReader().use { it.readText() }
        } catch (_: IOException) {
            null
        } finally {
            connection?.disconnect()
        }
    }
}
