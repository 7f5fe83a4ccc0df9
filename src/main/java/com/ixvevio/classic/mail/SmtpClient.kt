/*
 * Submits one message over SMTP: send tries STARTTLS on port 587 and repeats the whole exchange on
 * port 465 with implicit TLS, but only when sendVia throws a PreDataException. SmtpSession owns
 * one socket and its two streams. open reads the 220 greeting, and after that the calls must run
 * in this order: ehlo, startTls (587 only), ehlo again, auth, mailFrom, rcptTo for each recipient,
 * data, quit. Every command goes out through send and every reply comes back through readReply, so
 * once startTls swaps the socket, all later traffic is encrypted.
 */
package com.ixvevio.classic.mail

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.security.cert.CertPathValidatorException
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SNIHostName
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * Minimal SMTP submission client: STARTTLS on 587, falling back to implicit
 * TLS on 465 when the first attempt fails before DATA, so the fallback can
 * never submit the message twice. Auth is AUTH LOGIN, gated on the server
 * advertising AUTH for the port.
 */
object SmtpClient {
  /**
   * send retries on port 465 only for this type, and it always wraps the underlying cause.
   */
  class PreDataException(cause: Exception) : Exception(cause)

  // ── Session ──────────────────────────────────────────────────────────────
  class SmtpSession private constructor(
    private val host: String,
    private var socket: Socket,
    private var input: InputStream,
    private var output: OutputStream,
  ) {
    /**
     * One SMTP reply: the code shared by its lines, plus each line's text after the code and
     * separator, in order.
     */
    data class Reply(val code: Int, val lines: List<String>)

    fun ehlo(): Set<String> {
      send("EHLO ixvevio-classic\r\n")
      val r = readReply()
      if (r.code != 250) throw IOException("EHLO rejected: ${r.code}")
      /**
       * Keeps the upper-cased first word of each line, so "250-STARTTLS" and "250 AUTH LOGIN
       * PLAIN" yield STARTTLS and AUTH; the first word of the greeting line also lands in the set.
       */
      return r.lines.map { it.substringBefore(' ').trim().uppercase() }.filter { it.isNotEmpty() }.toSet()
    }

    fun startTls() {
      send("STARTTLS\r\n")
      val r = readReply()
      if (r.code != 220) throw PreDataException(IOException("STARTTLS rejected: ${r.code}"))
      try {
        // Wraps the already connected plain socket; with autoClose set to true, closing the TLS
        // socket also closes the underlying one.
        val sslSocket = (SSLSocketFactory.getDefault() as SSLSocketFactory)
          .createSocket(socket, host, 587, true) as SSLSocket
        sslSocket.soTimeout = 60000
        val params = sslSocket.sslParameters
        // Sets SNI to host so the server can present the matching certificate.
        params.serverNames = listOf(SNIHostName(host))
        sslSocket.sslParameters = params
        sslSocket.startHandshake()
        val v = sslSocket.session
          ?: throw IOException("No TLS session after STARTTLS")
        // The hostname is not compared during the handshake here, so the default HTTPS hostname
        // verifier checks host against the session's certificate before the socket is adopted.
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, v)) {
          sslSocket.close()
          throw CertPathValidatorException("Certificate hostname mismatch for $host")
        }
        // Replacing all three fields routes every later send and readReply through TLS; if
        // anything above fails, they keep the plain socket.
        socket = sslSocket
        input = sslSocket.inputStream
        output = sslSocket.outputStream
      } catch (e: Exception) {
        throw PreDataException(e)
      }
    }

    fun auth(caps: Set<String>, username: String, password: String) {
      // Only the presence of an AUTH capability is checked; the listed mechanisms are not
      // inspected.
      if (caps.none { it.startsWith("AUTH") }) {
        throw PreDataException(IOException("Server offers no AUTH on this port"))
      }
      // In AUTH LOGIN the server answers 334 for each Base64 line (first the username, then the
      // password) and 235 on success.
      send("AUTH LOGIN\r\n")
      var r = readReply()
      if (r.code != 334) throw PreDataException(IOException("AUTH LOGIN rejected: ${r.code}"))
      send(android.util.Base64.encodeToString(username.toByteArray(), android.util.Base64.NO_WRAP) + "\r\n")
      r = readReply()
      if (r.code != 334) throw PreDataException(IOException("AUTH username rejected: ${r.code}"))
      send(android.util.Base64.encodeToString(password.toByteArray(), android.util.Base64.NO_WRAP) + "\r\n")
      r = readReply()
      if (r.code != 235) throw PreDataException(IOException("AUTH failed: ${r.code}"))
    }

    fun mailFrom(envelopeFrom: String) {
      send("MAIL FROM:<$envelopeFrom>\r\n")
      val r = readReply()
      if (r.code != 250) throw IOException("MAIL FROM rejected: ${r.code}")
    }

    fun rcptTo(recipient: String) {
      send("RCPT TO:<$recipient>\r\n")
      val r = readReply()
      // 251 also counts as acceptance: the server will forward the message elsewhere.
      if (r.code != 250 && r.code != 251) throw IOException("RCPT TO rejected: ${r.code}")
    }

    fun data(message: ByteArray) {
      send("DATA\r\n")
      val r = readReply()
      if (r.code != 354) throw IOException("DATA rejected: ${r.code}")
      // Builds the dot-stuffed body in memory; the 128 spare bytes absorb a few added dots before
      // the buffer has to grow.
      val buf = java.io.ByteArrayOutputStream(message.size + 128)
      var atLineStart = true
      for (b in message) {
        // dot-stuffing: any line beginning with "." gets an extra leading ".".
        if (atLineStart && b == '.'.code.toByte()) buf.write('.'.code)
        buf.write(b.toInt() and 0xFF)
        // Only the byte right after an LF, or the very first byte, counts as a line start, so
        // "a\n.b" becomes "a\n..b" while a dot in the middle of a line is left alone.
        atLineStart = (b == '\n'.code.toByte())
      }
      val bytes = buf.toByteArray()
      output.write(bytes)
      // The terminating dot must begin its own line, so an empty body or one that does not end in
      // LF gets a CRLF first.
      if (bytes.isEmpty() || bytes.last() != '\n'.code.toByte()) output.write("\r\n".toByteArray())
      output.write(".\r\n".toByteArray(Charsets.US_ASCII))
      output.flush()
      val r2 = readReply()
      if (r2.code != 250) throw IOException("Message rejected: ${r2.code}")
    }

    fun quit() {
      // Failures during QUIT are ignored because the message has already been accepted; the socket
      // is closed in every case.
      runCatching {
        send("QUIT\r\n")
        readReply()
      }
      closeQuietly()
    }

    fun closeQuietly() {
      runCatching { socket.close() }
    }

    private fun send(cmd: String) {
      output.write(cmd.toByteArray(Charsets.US_ASCII))
      output.flush()
    }

    private fun readReply(): Reply {
      val lines = mutableListOf<String>()
      while (true) {
        val line = readLineRaw() ?: throw IOException("SMTP connection closed")
        val code = line.take(3).toIntOrNull()
          ?: throw IOException("Malformed SMTP reply: ${line.take(20)}")
        // Strips the code and its '-' or ' ' separator: "250-SIZE 1000" is stored as "SIZE 1000".
        lines.add(if (line.length > 4) line.substring(4) else "")
        // A space after the code marks the last line of a multi-line reply; a bare code with
        // nothing after it also ends the reply.
        if (line.length < 4 || line[3] == ' ') return Reply(code, lines)
      }
    }

    /**
     * Reads one byte at a time without buffering, so nothing past the LF is consumed before
     * startTls replaces input; each byte becomes one char.
     */
    private fun readLineRaw(): String? {
      val sb = StringBuilder()
      while (true) {
        val c = input.read()
        // At end of stream a partial line is still returned; the result is null only when no byte
        // was read.
        if (c == -1) return sb.ifEmpty { null }?.toString()
        if (c == '\n'.code) break
        sb.append(c.toChar())
      }
      if (sb.isNotEmpty() && sb.last() == '\r') sb.setLength(sb.length - 1)
      return sb.toString()
    }

    companion object {
      /**
       * Both branches read and check the 220 greeting and close the socket on any failure; only
       * the implicit-TLS branch sets the 60-second read timeout here.
       */
      fun open(host: String, port: Int, implicitTls: Boolean): SmtpSession = if (implicitTls) {
        val s = ImapSocket.openVerified(host, port)
        s.soTimeout = 60000
        val sess = SmtpSession(host, s, s.inputStream, s.outputStream)
        val g = try { sess.readReply() } catch (e: Exception) { sess.closeQuietly(); throw e }
        if (g.code != 220) { sess.closeQuietly(); throw IOException("SMTP greeting ${g.code} on $host:$port") }
        sess
      } else {
        val s = ImapSocket.openPlain(host, port)
        val sess = SmtpSession(host, s, s.inputStream, s.outputStream)
        val g = try { sess.readReply() } catch (e: Exception) { sess.closeQuietly(); throw e }
        if (g.code != 220) { sess.closeQuietly(); throw IOException("SMTP greeting ${g.code} on $host:$port") }
        sess
      }
    }
  }

  /** Sends [message] to [recipients] via STARTTLS:587, retrying on implicit
   *  TLS:465 when the first attempt fails before DATA. */
  fun send(host: String, username: String, password: String, envelopeFrom: String,
           recipients: List<String>, message: ByteArray) {
    try {
      // A PreDataException means the attempt on 587 failed before DATA, so the exchange starts
      // over on 465; any other exception propagates with no retry.
      sendVia(host, username, password, envelopeFrom, recipients, message,
        port = 587, implicitTls = false)
    } catch (e: PreDataException) {
      try {
        sendVia(host, username, password, envelopeFrom, recipients, message,
          port = 465, implicitTls = true)
      } catch (e1: Exception) {
        // Attaches the 587 failure to the 465 failure so the caller sees both causes.
        e1.addSuppressed(e)
        throw e1
      }
    }
  }

  private fun sendVia(host: String, username: String, password: String, envelopeFrom: String,
                      recipients: List<String>, message: ByteArray,
                      port: Int, implicitTls: Boolean) {
    // Stays 0 until every recipient is accepted; failures before that are retryable.
    var stage = 0
    val session = try {
      SmtpSession.open(host, port, implicitTls)
    } catch (e: Exception) {
      // A failure to connect or to get a valid greeting is always retryable.
      throw PreDataException(e)
    }
    try {
      if (!implicitTls) {
        // This first EHLO only checks for STARTTLS; capabilities are read again after the upgrade,
        // where AUTH is expected.
        if ("STARTTLS" !in session.ehlo()) {
          throw PreDataException(IOException("Server lacks STARTTLS on 587"))
        }
        session.startTls()
      }
      // With implicit TLS this is the only EHLO.
      session.auth(session.ehlo(), username, password)
      session.mailFrom(envelopeFrom)
      for (r in recipients) session.rcptTo(r)
      // From this point DATA may reach the server, so errors are rethrown unwrapped and send does
      // not retry.
      stage = 1
      session.data(message)
      session.quit()
    } catch (e: PreDataException) {
      session.closeQuietly(); throw e
    } catch (e: Exception) {
      // For example, a 550 on RCPT TO throws while stage is 0 and is wrapped, so it is retried; a
      // rejection after DATA is not.
      session.closeQuietly(); throw if (stage == 0) PreDataException(e) else e
    }
  }

}
