package com.ixvevio.classic.update

import java.security.MessageDigest

/**
 * Pure (android-framework-free) parsing and checks for the updater.
 *
 * Parsing is regex-based rather than a full JSON library, as the manifest is a tiny,
 * fixed shape. A malformed manifest simply yields null.
 */
internal object UpdateJson {

    /**
     * Each key takes its first match anywhere in the body, ignoring nesting. A missing
     * versionCode, apkUrl or sha256 gives null.
     */
    fun parse(body: String): UpdateManifest? {
        val versionCode = intAfter(body, "versionCode") ?: return null
        val apkUrl = stringAfter(body, "apkUrl")?.ifBlank { null } ?: return null
        // After trimming and lowercasing, the hash must be exactly 64 characters, the hex length
        // of 32 SHA-256 bytes.
        val sha = stringAfter(body, "sha256")?.trim()?.lowercase()?.takeIf { it.length == 64 }
            ?: return null
        return UpdateManifest(
            versionCode = versionCode,
            versionName = stringAfter(body, "versionName").orEmpty(),
            apkUrl = apkUrl,
            sha256 = sha,
            notes = stringAfter(body, "notes").orEmpty(),
        )
    }

    /** A manifest only counts as an update when it names a strictly newer build. */
    fun isNewer(currentVersionCode: Int, remoteVersionCode: Int): Boolean =
        remoteVersionCode > currentVersionCode

    /** Lowercase hex SHA-256 of [bytes]. */
    fun sha256Hex(bytes: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(bytes)
            .joinToString("") { "%02x".format(it) }

    /** Whether [bytes] match the manifest's declared [expectedHex]. */
    fun sha256Matches(bytes: ByteArray, expectedHex: String): Boolean =
        sha256Hex(bytes) == expectedHex.trim().lowercase()

    /**
     * No escape handling: the value ends at the first quote. The key goes into the pattern
     * unescaped.
     */
    fun stringAfter(body: String, key: String): String? =
        Regex("\"$key\"\\s*:\\s*\"([^\"]*)\"").find(body)?.groupValues?.get(1)

    /**
     * Digits only, so a negative number does not match, and a value beyond Int range gives null.
     */
    fun intAfter(body: String, key: String): Int? =
        Regex("\"$key\"\\s*:\\s*(\\d+)").find(body)?.groupValues?.get(1)?.toIntOrNull()
}
