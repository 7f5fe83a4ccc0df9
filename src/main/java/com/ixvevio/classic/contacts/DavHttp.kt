package com.ixvevio.classic.contacts

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Base64
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSocket

/**
 * HTTPS with Basic auth to `https://[host]` for every WebDAV method.
 *
 * HttpURLConnection refuses PROPFIND, REPORT and MKCOL, so each request is written as plain
 * HTTP/1.1 on a TLS socket from the platform's default factory, and the server's certificate
 * is checked against [host] with the platform's default hostname verifier, as
 * HttpsURLConnection does. One connection per request.
 */
class DavHttp(
    private val host: String,
    private val user: String,
    private val password: String,
) : DavTransport {

    /** One answer: its [status], its [body] and its [headers]. */
    class Response(val status: Int, val body: ByteArray, val headers: Map<String, String>) {
        /** The value of header [name], matched regardless of case, or null. */
        fun header(name: String): String? =
            headers.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value
    }

    override fun request(
        method: String,
        path: String,
        body: ByteArray?,
        headers: Map<String, String>,
    ): Response {
        val plain = Socket()
        try {
            plain.connect(InetSocketAddress(host, PORT), 10_000)
            plain.soTimeout = 30_000
        } catch (e: IOException) {
            plain.close()
            throw e
        }
        val socket = HttpsURLConnection.getDefaultSSLSocketFactory()
            .createSocket(plain, host, PORT, true) as SSLSocket
        socket.use { s ->
            s.startHandshake()
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, s.session)) {
                throw SSLPeerUnverifiedException("The certificate of $host does not match its name")
            }
            val auth = Base64.getEncoder().encodeToString("$user:$password".toByteArray(Charsets.UTF_8))
            val head = StringBuilder()
                .append(method).append(' ').append(path).append(" HTTP/1.1\r\n")
                .append("Host: ").append(host).append("\r\n")
                .append("Authorization: Basic ").append(auth).append("\r\n")
                .append("User-Agent: MailClassic/0.1\r\n")
                .append("Connection: close\r\n")
            for ((k, v) in headers) head.append(k).append(": ").append(v).append("\r\n")
            head.append("Content-Length: ").append(body?.size ?: 0).append("\r\n\r\n")
            val out = s.getOutputStream().buffered()
            out.write(head.toString().toByteArray(Charsets.UTF_8))
            if (body != null) out.write(body)
            out.flush()
            return read(s.getInputStream().buffered(), method)
        }
    }

    /** Reads the status line, the headers and the body, skipping any 1xx interim answer. */
    private fun read(input: InputStream, method: String): Response {
        var status: Int
        val headers = LinkedHashMap<String, String>()
        do {
            val statusLine = line(input) ?: throw IOException("The contacts server closed the connection")
            status = statusLine.split(' ').getOrNull(1)?.toIntOrNull()
                ?: throw IOException("Not an HTTP answer: ${statusLine.take(40)}")
            headers.clear()
            while (true) {
                val h = line(input) ?: break
                if (h.isEmpty()) break
                val colon = h.indexOf(':')
                // A repeated header keeps its first value.
                if (colon > 0) headers.putIfAbsent(h.substring(0, colon).trim(), h.substring(colon + 1).trim())
            }
        } while (status in 100..199)

        val response = Response(status, ByteArray(0), headers)
        if (method == "HEAD" || status == 204 || status == 304) return response
        val body = when {
            response.header("transfer-encoding")?.contains("chunked", ignoreCase = true) == true -> chunked(input)
            response.header("content-length") != null ->
                exactly(input, response.header("content-length")!!.toInt())
            else -> input.readBytes()
        }
        return Response(status, body, headers)
    }

    /** A chunked body (RFC 9112 §7.1), trailers dropped. */
    private fun chunked(input: InputStream): ByteArray {
        val out = ByteArrayOutputStream()
        while (true) {
            val size = line(input)?.substringBefore(';')?.trim()?.toInt(16)
                ?: throw IOException("The contacts server cut its answer short")
            if (size == 0) break
            out.write(exactly(input, size))
            line(input)
        }
        while (line(input)?.isNotEmpty() == true) { /* trailer */ }
        return out.toByteArray()
    }

    private fun exactly(input: InputStream, n: Int): ByteArray {
        val b = ByteArray(n)
        var got = 0
        while (got < n) {
            val r = input.read(b, got, n - got)
            if (r < 0) throw IOException("The contacts server cut its answer short")
            got += r
        }
        return b
    }

    /** One CRLF-ended line in ISO-8859-1, without its ending; null at the end of the stream. */
    private fun line(input: InputStream): String? {
        val sb = StringBuilder()
        while (true) {
            val c = input.read()
            if (c < 0) return if (sb.isEmpty()) null else sb.toString()
            if (c == '\n'.code) return sb.toString().trimEnd('\r')
            sb.append(c.toChar())
        }
    }

    companion object {
        private const val PORT = 443
    }
}
