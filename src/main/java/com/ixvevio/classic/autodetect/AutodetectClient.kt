/*
 * Fetches mail server settings over HTTPS and reports which source produced them. It tries a JSON
 * settings endpoint first, then an Autoconfig XML file, and finally falls back to built-in
 * defaults. Every fetch goes through one GET helper that turns network errors and non-2xx
 * responses into null, so a failed step just moves on to the next. Parsing uses small regex and
 * brace-counting helpers, and a parser that finds no usable host also returns null.
 */
package com.ixvevio.classic.autodetect

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** Récupère les paramètres mail : client-settings, puis Autoconfig, puis valeurs par défaut. */
class AutodetectClient {

    fun detect(): AutodetectResult {
        // client-settings (JSON, forme structurée).
        get("/client-settings")?.let { json ->
            parseClientSettings(json)?.let { return AutodetectResult(it, "client-settings") }
        }
        // Repli Autoconfig (XML).
        get("/mail/config-v1.1.xml")?.let { xml ->
            parseAutoconfig(xml)?.let { return AutodetectResult(it, "autoconfig") }
        }
        // Canonique.
        return AutodetectResult(ServerConfig(), "canonical")
    }

    /**
     * Blocks the calling thread for up to 10 s to connect and up to 15 s for each read.
     */
    private fun get(path: String): String? {
        var conn: HttpURLConnection? = null
        return try {
            conn = URL(BASE + path).openConnection() as HttpURLConnection
            conn.apply {
                connectTimeout = 10_000
                readTimeout = 15_000
                requestMethod = "GET"
                setRequestProperty("User-Agent", "ExampleMail/0.1")
                setRequestProperty("Accept", "application/json,text/xml,application/xml;q=0.9,*/*;q=0.8")
                instanceFollowRedirects = true
            }
            // Redirects are followed before this check, so only the final response status counts.
            if (conn.responseCode !in 200..299) null
            else conn.inputStream.bufferedReader().use { it.readText() }
        } catch (_: IOException) {
            null
        } finally {
            // Runs in every case, whether the fetch succeeded, returned null or threw.
            conn?.disconnect()
        }
    }

    /** Forme `client-settings` -> imap, smtp (STARTTLS), smtp_implicit (SSL). */
    private fun parseClientSettings(json: String): ServerConfig? {
        // With no "imap" object, or no host inside it, the whole source is rejected and detection
        // falls back to Autoconfig.
        val root = json.extractObject("imap") ?: return null
        val smtpStartTls = json.extractObject("smtp")
        val smtpImplicit = json.extractObject("smtp_implicit")

        val host = root.extractString("host")
        val port = root.extractInt("port") ?: 993
        // The SMTP host falls back to the IMAP host when the smtp object or its host is missing.
        val smtpHost = smtpStartTls?.extractString("host") ?: host ?: "mail.example"
        val smtpPort = smtpStartTls?.extractInt("port") ?: 587
        val smtpSslPort = smtpImplicit?.extractInt("port") ?: 465

        return ServerConfig(
            host = host ?: return null,
            imapPort = port,
            imapSsl = true,
            smtpHost = smtpHost,
            smtpPort = smtpPort,
            smtpStartTls = true,
            smtpSslPort = smtpSslPort,
        )
    }

    /** Autoconfig XML -> serveurs IMAP et SMTP. */
    private fun parseAutoconfig(xml: String): ServerConfig? {
        // Each pattern takes the first match and needs the type attribute to come before hostname
        // or port within the same tag.
        val imapHost = Regex("""mail-server\s+type="imap"[^>]*hostname="([^"]+)"""", RegexOption.IGNORE_CASE)
            .find(xml)?.groupValues?.get(1)
        val imapPort = Regex("""mail-server\s+type="imap"[^>]*port="(\d+)"""", RegexOption.IGNORE_CASE)
            .find(xml)?.groupValues?.get(1)?.toIntOrNull() ?: 993
        // Null is returned only when neither an SMTP hostname nor an IMAP hostname is present.
        val smtpHost = Regex("""outgoing-server\s+type="smtp"[^>]*hostname="([^"]+)"""", RegexOption.IGNORE_CASE)
            .find(xml)?.groupValues?.get(1) ?: imapHost ?: return null
        val smtpPort = Regex("""outgoing-server\s+type="smtp"[^>]*port="(\d+)"""", RegexOption.IGNORE_CASE)
            .find(xml)?.groupValues?.get(1)?.toIntOrNull() ?: 587
        // smtpSslPort is never read from Autoconfig, so it keeps its default value.
        return ServerConfig(
            host = imapHost ?: smtpHost,
            imapPort = imapPort,
            imapSsl = true,
            smtpHost = smtpHost,
            smtpPort = smtpPort,
            smtpStartTls = true,
        )
    }

    // Mini-helpers JSON.
    private fun String.extractObject(key: String): String? {
        // Uses the first quoted occurrence of the key and the first brace after it; for example,
        // {"imap":{"host":"a","x":{}}} yields {"host":"a","x":{}}.
        val start = indexOf("\"$key\"").takeIf { it >= 0 } ?: return null
        val brace = indexOf('{', start).takeIf { it >= 0 } ?: return null
        var depth = 0
        for (i in brace until length) {
            when (this[i]) {
                '{' -> depth++
                '}' -> { depth--; if (depth == 0) return substring(brace, i + 1) }
            }
        }
        // Reached when the braces never balance.
        return null
    }

    /**
     * Matches the first occurrence anywhere in the string, so callers pass an object they have
     * already extracted.
     */
    private fun String.extractString(key: String): String? =
        Regex("""\"$key\"\s*:\s*\"([^\"]*)\"""").find(this)?.groupValues?.get(1)

    /**
     * Only runs of unsigned digits match; a value too large for Int gives null.
     */
    private fun String.extractInt(key: String): Int? =
        Regex("""\"$key\"\s*:\s*(\d+)""").find(this)?.groupValues?.get(1)?.toIntOrNull()

    companion object {
        private const val BASE = "https://mail.example/api/v1"
    }
}
