package com.ixvevio.classic.outbox

import java.io.IOException
import java.security.GeneralSecurityException
import java.security.cert.CertPathValidatorException

// SmtpClient's messages end in the server's reply code: "RCPT TO rejected: 550", "AUTH failed: 535",
// "SMTP greeting 421 on host:port".
private val SMTP_CODE = Regex("""(?:rejected:|failed:|greeting) ([2-5]\d\d)\b""")

/**
 * Whether a failed send may succeed later unchanged: network errors, time-outs and 4xx replies are
 * transient; 5xx replies, authentication and certificate failures are not.
 */
fun isTransientSendError(error: Throwable): Boolean {
    var io = false
    var e: Throwable? = error
    val seen = HashSet<Throwable>()
    while (e != null && seen.add(e)) {
        val message = e.message.orEmpty()
        SMTP_CODE.find(message)?.let { return it.groupValues[1].startsWith("4") }
        if (Regex("""\bAUTH\b""").containsMatchIn(message)) return false
        if (e is CertPathValidatorException || e is GeneralSecurityException) return false
        if (e is IOException) io = true
        e = e.cause
    }
    return io
}

/** Wait before retry number [attempts]: 30 s, doubling per attempt, at most 30 minutes. */
fun outboxBackoffMs(attempts: Int): Long =
    minOf(30_000L shl (attempts - 1).coerceIn(0, 10), 30 * 60_000L)
