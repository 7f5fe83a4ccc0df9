package com.ixvevio.classic.mail

import java.io.Closeable
import java.io.IOException
import java.security.cert.CertPathValidatorException

/**
 * An open IMAP connection capable of `IDLE`, where the server pushes
 * `* n EXISTS` / `* n EXPUNGE` as the mailbox changes.
 */
interface IdleSession : Closeable {
    /** Authenticate. Throws on auth failure / network error. */
    @Throws(IOException::class, CertPathValidatorException::class)
    fun connect()

    /** Select [folder]. Must precede [startIdle]. */
    @Throws(IOException::class)
    fun select(folder: String): Boolean

    /** Enter `IDLE`. Returns false if idling could not be started. */
    fun startIdle(): Boolean

    /**
     * After [startIdle] returns true, wait up to [timeoutMs] for the next
     * unsolicited response. Returns the event, or `null` when there is none.
     */
    fun readEvent(timeoutMs: Long): IdleEvent?

    /** Exit `IDLE`. */
    fun endIdle()
}
