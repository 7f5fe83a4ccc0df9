package com.ixvevio.classic.data

import java.io.File

/**
 * On-device cache of fetched message bodies (raw RFC822 bytes).
 *
 * One flat directory; keys are folder + uid. Size-bounded:
 * [trim] evicts least-recently-used files once the total exceeds [maxBytes].
 * A miss returns null.
 */
class BodyCache(private val dir: File, private val maxBytes: Long = DEFAULT_MAX_BYTES) {

    init {
        dir.mkdirs()
    }

    /** Fetched full RFC822 bytes for (folder, uid), or null when not cached / on error. */
    fun get(folder: String, uid: String): ByteArray? {
        val f = fileFor(folder, uid)
        // A zero-length file counts as a miss, the same as no file.
        if (!f.isFile || f.length() == 0L) return null
        return try {
            // trim evicts in lastModified order, so each read moves this body to the newest end.
            f.setLastModified(System.currentTimeMillis()) // LRU touch
            f.readBytes()
        } catch (_: Exception) {
            null
        }
    }

    /** Cache [bytes] for (folder, uid). Silently skips empty/oversized or on IO error. */
    fun put(folder: String, uid: String, bytes: ByteArray) {
        if (bytes.isEmpty() || bytes.size > MAX_ONE_BYTES) return // never cache a single huge body
        val target = fileFor(folder, uid)
        // The temp file sits in the same directory, so the rename stays on one filesystem.
        val tmp = File(dir, "${target.name}.tmp")
        try {
            tmp.writeBytes(bytes)
            // If the rename fails, for example because the target exists, delete the target and
            // retry once.
            if (!tmp.renameTo(target)) { // atomic publish; avoids a torn read on crash
                target.delete()
                tmp.renameTo(target)
            }
        } catch (_: Exception) {
            tmp.delete()
        }
    }

    fun contains(folder: String, uid: String): Boolean = fileFor(folder, uid).let {
        it.isFile && it.length() > 0
    }

    fun remove(folder: String, uid: String) {
        fileFor(folder, uid).delete()
    }

    /** Drop everything. */
    fun clearAll() {
        dir.listFiles()?.forEach { it.delete() }
    }

    /** Drop every cached body under a folder prefix. */
    fun clearFolder(folder: String) {
        // The trailing underscore stops key "abc5" from also matching files of key "abc51".
        val prefix = "${folderKey(folder)}_"
        dir.listFiles()?.filter { it.name.startsWith(prefix) }?.forEach { it.delete() }
    }

    /** Evict least-recently-used entries until total size <= maxBytes. */
    fun trim() {
        // Leftover .tmp files are counted and evicted along with the bodies.
        val files = dir.listFiles()?.filter { it.isFile } ?: return
        var total = files.sumOf { it.length() }
        if (total <= maxBytes) return
        for (f in files.sortedBy { it.lastModified() }) { // oldest first
            if (total <= maxBytes) break
            total -= f.length()
            f.delete()
        }
    }

    fun sizeBytes(): Long = dir.listFiles()?.sumOf { it.length() } ?: 0L

    private fun fileFor(folder: String, uid: String): File {
        // Only letters and digits are kept, so the name cannot leave dir; "12/3" maps to "123".
        val safeUid = uid.filter { it.isLetterOrDigit() }
        return File(dir, "${folderKey(folder)}_$safeUid.eml")
    }

    companion object {
        // Key from the folder name's hash (unsigned hex) followed by its length.
        fun folderKey(folder: String): String =
            Integer.toHexString(folder.hashCode()) + folder.length

        const val DEFAULT_MAX_BYTES = 160L * 1024 * 1024 // 160 MB total
        const val MAX_ONE_BYTES = 12 * 1024 * 1024 // never store a >12 MB single body
    }
}
