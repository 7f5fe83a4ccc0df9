/*
 * Maps sign-in failures to a small set of user-facing messages, whether they arrive as HTTP
 * statuses, IMAP text replies or thrown exceptions. Callers lowercase free text, then pass it to
 * one classifier. The classifier looks for a status number first, then for rate-limit, network and
 * credential phrases, in that order. Exceptions are walked down their cause chain until a type or
 * a message matches.
 */
package com.ixvevio.classic.auth

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLException

/**
 * Traduit les échecs de connexion en messages pour l'utilisateur.
 */
object SignInError {
    const val TOO_MANY_ATTEMPTS = "Too many attempts, try again in a few minutes"
    const val WRONG_EMAIL_OR_PASSWORD = "Wrong email or password"
    const val CANT_REACH_SERVER = "Can't reach server"
    const val ENTER_EMAIL_AND_PASSWORD = "Enter your email and password."
    const val SIGN_IN_FAILED = "Couldn't sign in. Try again."

    /**
     * 401 and 403 mean rejected credentials; any code other than these, 429 and 5xx, such as 404,
     * gets the generic message.
     */
    fun fromHttpStatus(code: Int): String = when (code) {
        401, 403 -> WRONG_EMAIL_OR_PASSWORD
        429 -> TOO_MANY_ATTEMPTS
        in 500..599 -> CANT_REACH_SERVER
        else -> SIGN_IN_FAILED
    }

    /**
     * The patterns are lowercase, so the input must already be lowercased. Branch order settles
     * overlaps: "authentication failed, try again later" yields TOO_MANY_ATTEMPTS.
     */
    private fun classify(m: String): String? {
        if (m.isBlank()) return null
        // A status number beats any phrase: "503 login failed" gives CANT_REACH_SERVER.
        m.httpStatusIn()?.let { return fromHttpStatus(it) }
        return when {
            m.contains("too many") || m.contains("rate limit") ||
                m.contains("ratelimit") || m.contains("try again later") ||
                m.contains("try again in") -> TOO_MANY_ATTEMPTS

            m.contains("timeout") || m.contains("timed out") ||
                m.contains("unable to resolve") || m.contains("failed to connect") ||
                m.contains("connection refused") || m.contains("connection error") ||
                m.contains("network is unreachable") || m.contains("unreachable") ||
                m.contains("no route to host") || m.contains("no greeting") ||
                m.contains("no tagged reply") || m.contains("no tls") ||
                m.contains("certificate") || m.contains("handshake") -> CANT_REACH_SERVER

            m.contains("authenticationfailed") || m.contains("authentication failed") ||
                m.contains("invalid credentials") || m.contains("authfail") ||
                m.contains("login failed") || m.contains("wrong password") ||
                m.contains("bad credentials") ||
                m.contains("no [authenticationfailed]") -> WRONG_EMAIL_OR_PASSWORD

            else -> null
        }
    }

    /**
     * Only these codes count, and only as whole words; the first one found is used.
     */
    private fun String.httpStatusIn(): Int? =
        Regex("\\b(401|403|429|500|502|503|504)\\b").find(this)?.value?.toIntOrNull()

    fun fromImapMessage(message: String?): String {
        val m = (message ?: "").lowercase()
        // An empty or missing IMAP reply counts as rejected credentials, and so does any text the
        // classifier doesn't recognise.
        if (m.isBlank()) return WRONG_EMAIL_OR_PASSWORD
        return classify(m) ?: WRONG_EMAIL_OR_PASSWORD
    }

    fun fromImapResult(success: Boolean, message: String?): String? =
        if (success) null else fromImapMessage(message)

    fun fromThrowable(t: Throwable): String {
        val seen = HashSet<Throwable>()
        var cur: Throwable? = t
        // The seen set ends the loop if a cause chain points back to a throwable already visited.
        while (cur != null && seen.add(cur)) {
            // The specific IOException subclasses must stay above the IOException branch, or that
            // branch would catch them first.
            when (cur) {
                is SignInHttpException -> return fromHttpStatus(cur.code)
                is SocketTimeoutException, is TimeoutException ->
                    return CANT_REACH_SERVER

                is UnknownHostException -> return CANT_REACH_SERVER
                is SSLException -> return CANT_REACH_SERVER
                is IOException -> {
                    val msg = (cur.message ?: "").lowercase()
                    // Any other IOException is treated as a network problem unless its message
                    // says otherwise.
                    return classify(msg) ?: CANT_REACH_SERVER
                }
            }
            val msg = (cur.message ?: "").lowercase()
            // A non-I/O throwable decides the result only if its message matches; otherwise its
            // cause is tried next.
            classify(msg)?.let { return it }
            cur = cur.cause
        }
        // Reached when no throwable in the chain matched by type or message.
        return SIGN_IN_FAILED
    }
}
