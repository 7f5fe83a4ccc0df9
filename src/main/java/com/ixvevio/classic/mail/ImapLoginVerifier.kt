/*
 * Checks IMAP credentials with a single LOGIN over TLS and reports every outcome as an
 * ImapLoginResult instead of throwing. It opens a socket through ImapSocket.open, checks the
 * certificate hostname, reads the greeting, sends LOGIN with the fixed tag a1 and reads until that
 * tag's reply. The finally block closes the socket on every path once it has opened.
 */
package com.ixvevio.classic.mail

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocket

class ImapLoginVerifier {
    fun login(host: String, port: Int, user: String, password: String): ImapLoginResult {
        val socket = try { newClientSocket(host, port) } catch (e: Exception) {
            return ImapLoginResult(false, "Connection error: ${e.message}")
        }
        try {
            // Reading session runs the TLS handshake if it has not happened yet.
            val session = socket.session
                ?: return ImapLoginResult(false, "No TLS session established")
            if (!HttpsURLConnection.getDefaultHostnameVerifier()
                    .verify(host, session))
                return ImapLoginResult(false, "Certificate hostname mismatch for $host")
            val reader = BufferedReader(InputStreamReader(socket.getInputStream(), Charsets.UTF_8))
            val writer = OutputStreamWriter(socket.getOutputStream(), Charsets.UTF_8)
            val greeting = reader.readLine() ?: return ImapLoginResult(false, "No greeting from server")
            if (!greeting.startsWith("*")) return ImapLoginResult(false, "Unexpected greeting: $greeting")
            val u = imapQuote(user) ?: return ImapLoginResult(false, "Credentials contain characters unsupported by IMAP LOGIN")
            val p = imapQuote(password) ?: return ImapLoginResult(false, "Credentials contain characters unsupported by IMAP LOGIN")
            writer.write("a1 LOGIN $u $p$crlf"); writer.flush()
            while (true) {
                // Null means the server closed the stream; a read timeout lands in the catch below
                // instead.
                val line = reader.readLine() ?: return ImapLoginResult(false, "No tagged reply from server (timeout)")
                if (line.startsWith("a1 ")) {
                    // The OK check ignores case, but the tag match does not. On failure, the text
                    // after the status word is returned; for "a1 NO bad password", indexOf(' ', 3)
                    // finds 5, giving "bad password".
                    return if (line.startsWith("a1 OK", ignoreCase = true)) ImapLoginResult(true, null)
                    else ImapLoginResult(false, line.indexOf(' ', 3).let { if (it < 0) line else line.substring(it + 1) })
                }
            }
        } catch (e: Exception) { return ImapLoginResult(false, "Connection error: ${e.message}") }
        finally { try { socket.close() } catch (_: Exception) {} }
    }

    @Throws(IOException::class)
    private fun newClientSocket(host: String, port: Int): SSLSocket = ImapSocket.open(host, port)

    /**
     * Returns null for code points 1–0x1F and 0x7F and up, so non-ASCII is refused. A quote or
     * backslash gets a backslash, so a"b becomes "a\"b".
     */
    private fun imapQuote(s: String): String? {
        val b = StringBuilder("\"")
        for (c in s) {
            if (c.code in 1 until 0x20 || c.code >= 0x7f) return null
            if (c == '"' || c == '\\') b.append('\\')
            b.append(c)
        }; return b.append('"').toString()
    }
    companion object { private const val crlf = "\r\n" }
}
