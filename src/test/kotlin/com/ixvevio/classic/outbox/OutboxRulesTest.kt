/*
 * Pins down the outbox rules with no servers involved. isTransientSendError decides which send
 * failures are retried, and outboxBackoffMs gives the wait before a given attempt. OutboxStore
 * keeps each item and its raw message as files in one directory, and a new store opened on that
 * directory reads them back.
 */
package com.ixvevio.classic.outbox

import com.ixvevio.classic.mail.SmtpClient
import java.io.File
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The retry rules the outbox rests on, and its store on disk. */
class OutboxRulesTest {

    @Test
    fun networkErrorsAnd4xxRetryWhile5xxAndAuthDoNot() {
        // Connection failures, timeouts and 4xx replies count as transient. 5xx replies, AUTH
        // failures, a server that offers no AUTH, and a non-I/O exception do not, whether or not
        // they are wrapped in PreDataException.
        assertTrue(isTransientSendError(SmtpClient.PreDataException(ConnectException("Connection refused"))))
        assertTrue(isTransientSendError(SocketTimeoutException("Read timed out")))
        assertTrue(isTransientSendError(IOException("RCPT TO rejected: 451")))
        assertFalse(isTransientSendError(SmtpClient.PreDataException(IOException("RCPT TO rejected: 550"))))
        assertFalse(isTransientSendError(IOException("Message rejected: 554")))
        assertFalse(isTransientSendError(SmtpClient.PreDataException(IOException("AUTH failed: 535"))))
        assertFalse(isTransientSendError(SmtpClient.PreDataException(IOException("Server offers no AUTH on this port"))))
        assertFalse(isTransientSendError(IllegalStateException("bug")))
    }

    @Test
    fun backoffGrowsWithAttemptsUpToACap() {
        // For attempts 1 to 12, the first wait is 30 s, no wait is shorter than the one before it,
        // and attempt 12 sits at the 30-minute cap.
        val waits = (1..12).map(::outboxBackoffMs)
        assertEquals(30_000L, waits.first())
        assertTrue(waits.zipWithNext().all { (a, b) -> b >= a })
        assertEquals(30 * 60_000L, waits.last())
    }

    @Test
    fun storeKeepsOneItemFileAndItsMessagePerId() {
        val dir = Files.createTempDirectory("outbox").toFile()
        val store = OutboxStore(dir)
        val item = OutboxItem("id1", "a@mail.example", "a@mail.example", listOf("b@mail.example"),
            subject = "Hi", toSummary = "b@mail.example", createdMs = 1, sendAtMs = 2, draftUid = "7")
        store.put(item, "raw".toByteArray())
        store.update(store.get("id1")!!.copy(state = OutboxState.FAILED, lastError = "down"))
        val back = OutboxStore(dir).list().single()
        // The store fills in sizeBytes from the message bytes, which is 3 for "raw". The FAILED
        // update survives being read by a fresh store on the same directory.
        assertEquals(item.copy(state = OutboxState.FAILED, lastError = "down", sizeBytes = 3), back)
        assertEquals("raw", String(store.readEml("id1")!!))
        store.remove("id1")
        assertNull(store.get("id1"))
        // remove deletes both the item file and its message file, so the directory ends up empty.
        assertEquals(emptyList<File>(), dir.listFiles()!!.toList())
        // An update after removal doesn't bring the item back.
        store.update(item)
        assertTrue(store.list().isEmpty())
    }
}
