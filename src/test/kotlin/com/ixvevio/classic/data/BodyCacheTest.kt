/*
 * Checks that bodies are kept per folder, that an empty body is not read back, that clearing one
 * folder leaves the others, and that trimming removes the least recently modified bodies first
 * until the cache fits its byte limit.
 */
package com.ixvevio.classic.data

import java.nio.file.Files
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The reader's disk cache of raw bodies: per-folder keys, folder clears and LRU trimming. */
class BodyCacheTest {
    @Test
    fun keepsBodiesPerFolderAndTrimsOldestFirst() {
        val dir = Files.createTempDirectory("bodies").toFile()
        // A 10-byte limit: two 6-byte bodies already total 12, yet both can still be read, so
        // going over the limit on put does not remove anything here; only trim() is shown removing
        // entries.
        val cache = BodyCache(dir, maxBytes = 10)
        cache.put("INBOX", "1", ByteArray(6) { 1 })
        cache.put("Sent", "1", ByteArray(6) { 2 })
        cache.put("INBOX", "2", ByteArray(0))
        assertArrayEquals(ByteArray(6) { 2 }, cache.get("Sent", "1"))
        assertNull(cache.get("INBOX", "2"))

        cache.clearFolder("Sent")
        assertFalse(cache.contains("Sent", "1"))
        assertTrue(cache.contains("INBOX", "1"))

        // Giving every entry under the directory an old timestamp makes the INBOX body older than
        // the Drafts body written next, so trim, with 12 bytes held against the limit of 10,
        // removes INBOX/1 and keeps Drafts/9.
        dir.listFiles()!!.forEach { it.setLastModified(1_000) }
        cache.put("Drafts", "9", ByteArray(6))
        cache.trim()
        assertFalse(cache.contains("INBOX", "1"))
        assertTrue(cache.contains("Drafts", "9"))
        dir.deleteRecursively()
    }
}
