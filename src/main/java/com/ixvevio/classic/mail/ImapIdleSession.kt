/*
 * Keeps one TLS IMAP connection open for IDLE push: connect logs in, select opens a folder,
 * startIdle enters IDLE, readEvent reads one line at a time, endIdle leaves IDLE and close logs
 * out. The socket and its two streams are set together only after a successful login and are
 * cleared together in close. Each command method checks them and throws "Not connected" when they
 * are null. Tags come from one counter (i1, i2, …), and idleTag keeps the IDLE command's tag so
 * that endIdle can wait for its completion.
 */
package com.ixvevio.classic.mail

import java.io.DataInputStream
import java.io.IOException
import java.io.OutputStream
import java.net.SocketException
import java.net.SocketTimeoutException
import java.security.cert.CertPathValidatorException
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.SSLSocket

class ImapIdleSession(
    private val host: String,
    private val port: Int,
    private val user: String,
    private val password: String,
) : IdleSession {
    private var sock: SSLSocket? = null
    private var din: DataInputStream? = null
    private var out: OutputStream? = null
    private val tagSeq = AtomicInteger(0)
    private fun nextTag() = "i${tagSeq.incrementAndGet()}"
    private var idleTag: String? = null

    @Throws(IOException::class, CertPathValidatorException::class)
    override fun connect() {
        // Closing first means a reconnect sends LOGOUT on the old connection and drops it before a
        // new one opens.
        close()
        val s = ImapSocket.openVerified(host, port)
        val input: DataInputStream
        val output: OutputStream
        try {
            // This 90 s timeout covers the greeting and LOGIN; readEvent may replace it later.
            s.soTimeout = DEFAULT_READ_TIMEOUT_MS
            input = DataInputStream(s.getInputStream())
            output = s.getOutputStream()
            val g = ImapClient.readLineLit(input) ?: throw IOException("No greeting from $host")
            if (!g.startsWith("*")) throw IOException("Unexpected greeting: $g")
            // A null from quoting aborts before any credentials are sent.
            val u = ImapClient.imapQuote(user) ?: throw IOException("Unsupported characters in username")
            val p = ImapClient.imapQuote(password) ?: throw IOException("Unsupported characters in password")
            val t = nextTag()
            ImapClient.write(output, "$t LOGIN $u $p\r\n")
            val lines = ImapClient.readResponse(input, t)
            // Login counts as successful only when the final line is this tag's OK; NO, BAD or an
            // empty reply all throw.
            if (lines.isEmpty() || !lines.last().startsWith("$t OK")) {
                throw IOException("IMAP LOGIN failed: ${lines.lastOrNull()}")
            }
        } catch (e: Throwable) {
            try {
                s.close()
            } catch (_: Exception) {
            }
            throw e
        }
        // The fields are assigned only here, after LOGIN succeeded.
        sock = s
        din = input
        out = output
    }

    @Throws(IOException::class)
    override fun select(folder: String): Boolean {
        val input = din ?: throw IOException("Not connected")
        val output = out ?: throw IOException("Not connected")
        val t = nextTag()
        ImapClient.write(output, "$t SELECT ${ImapClient.quote(folder)}\r\n")
        val lines = ImapClient.readResponse(input, t)
        // NO or BAD returns false instead of throwing; I/O errors still propagate.
        return lines.lastOrNull()?.startsWith("$t OK") == true
    }

    /**
     * A "+" continuation or a tagged OK means IDLE is accepted. NO or BAD clears idleTag and
     * returns false, and other untagged lines are skipped.
     */
    override fun startIdle(): Boolean {
        val input = din ?: throw IOException("Not connected")
        val output = out ?: throw IOException("Not connected")
        val t = nextTag()
        idleTag = t
        ImapClient.write(output, "$t IDLE\r\n")
        while (true) {
            val line = ImapClient.readLineLit(input) ?: throw IOException("Server closed during IDLE")
            if (line.startsWith("+")) return true
            if (line.startsWith("$t OK")) return true
            if (line.startsWith("$t NO") || line.startsWith("$t BAD")) {
                idleTag = null
                return false
            }
        }
    }

    override fun endIdle() {
        // Does nothing unless startIdle succeeded; clearing the tag first keeps a second call from
        // sending DONE again.
        val tag = idleTag ?: return
        idleTag = null
        val input = din ?: return
        val output = out ?: return
        // Errors are swallowed so leaving IDLE never throws.
        try {
            ImapClient.write(output, "DONE\r\n")
            ImapClient.readResponse(input, tag)
        } catch (_: Exception) {
        }
    }

    override fun readEvent(timeoutMs: Long): IdleEvent? {
        val r = din ?: throw IOException("Not connected")
        val s = sock ?: throw IOException("Not connected")
        // Only 1..Int.MAX_VALUE changes the timeout, so 0 or a negative value keeps the current
        // one. For example, 30000 sets 30 s, and that value then stays in force for later reads.
        if (timeoutMs in 1..Int.MAX_VALUE.toLong()) {
            s.soTimeout = timeoutMs.toInt()
        }
        val line = try {
            ImapClient.readLineLit(r)
        } catch (_: SocketTimeoutException) {
            return null
        }
        return IdleEvent.parse(line)
    }

    @Throws(SocketException::class)
    fun setReadTimeout(ms: Int) {
        sock?.soTimeout = ms
    }

    /** True while the underlying socket is open and connected. */
    val isConnected: Boolean
        get() {
            val s = sock ?: return false
            return !s.isClosed && s.isConnected
        }

    /**
     * The fields are cleared before any I/O, so the session counts as closed even if LOGOUT or the
     * socket close fails; LOGOUT's reply is not awaited.
     */
    override fun close() {
        val s = sock
        val i = din
        val o = out
        sock = null
        din = null
        out = null
        idleTag = null
        try {
            if (i != null && o != null) ImapClient.write(o, "${nextTag()} LOGOUT\r\n")
        } catch (_: Exception) {
        }
        try {
            s?.close()
        } catch (_: Exception) {
        }
    }

    companion object {
        const val DEFAULT_READ_TIMEOUT_MS = 90_000
    }
}
