package com.ixvevio.classic.update

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

/**
 * The network/IO half of updating: fetching the manifest, downloading and
 * verifying the APK, and handing it to the system PackageInstaller. The
 * decisions about what a manifest response means live in [UpdateCheck] and
 * [UpdateJson].
 */
class UpdateChecker(private val context: Context) {

    companion object {
        /** Serializes the download and its certificate check. */
        private val downloadLock = Any()
        private const val TAG = "UPDATE"
    }

    // --- transport ------------------------------------------------------

    /** GET [url]: the status code and, for a 2xx, the body. */
    private fun response(url: String): Pair<Int, ByteArray?> {
        // Bounded timeouts keep a stalled server from hanging the caller: 15 s to connect, 60 s
        // per read, including during the APK download.
        val conn = (URL(url).openConnection() as HttpURLConnection).apply {
            connectTimeout = 15_000
            readTimeout = 60_000
            setRequestProperty("User-Agent", "ExampleApp/0.4.5")
            setRequestProperty("Accept", "application/json,application/vnd.android.package-archive")
        }
        try {
            val code = conn.responseCode
            // Non-2xx bodies are never read; only their status is passed on.
            val body = if (code in 200..299) conn.inputStream.use { it.readBytes() } else null
            return Pair(code, body)
        } finally {
            // Runs even when responseCode or the read throws, releasing the connection before the
            // exception propagates.
            conn.disconnect()
        }
    }

    // --- signer verification -------------------------------------------

    private fun sha256(bytes: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    /**
     * SHA-256 of every signing certificate a [PackageInfo] carries. Shared by
     * the installed-app and downloaded-APK reads so the two sets are computed
     * the same way.
     */
    private fun digestsOf(info: PackageInfo): Set<String> {
        // SigningInfo exists from API 28; older releases only expose the deprecated signatures
        // array.
        val sigs: Array<Signature>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // apkContentsSigners gives the current signers, not any rotation history, and the
            // installed and downloaded reads both take it.
            info.signingInfo?.apkContentsSigners
        } else {
            @Suppress("DEPRECATION")
            info.signatures
        }
        // A null array yields an empty set, which sameSigners never accepts.
        return sigs.orEmpty().map { sha256(it.toByteArray()) }.toSet()
    }

    /** SHA-256 set of the installed package's signing certificates; empty if
     *  they cannot be read. */
    @Suppress("DEPRECATION")
    private fun signerDigests(packageName: String): Set<String> {
        return try {
            val pm = context.packageManager
            val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pm.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES,
                )
            } else {
                pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            }
            digestsOf(info)
        } catch (_: Exception) {
            // A failed read becomes an empty set, so the match fails instead of throwing.
            emptySet()
        }
    }

    /** SHA-256 set of the candidate APK's certificates — same shape as
     *  [signerDigests] so it can be compared directly. */
    @Suppress("DEPRECATION")
    private fun signerDigestsOfApk(path: String): Set<String> {
        return try {
            val pm = context.packageManager
            val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNING_CERTIFICATES)
            } else {
                pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES)
            }
            // getPackageArchiveInfo returns null for a file it cannot parse; that also ends as an
            // empty set.
            info?.let { digestsOf(it) } ?: emptySet()
        } catch (_: Exception) {
            emptySet()
        }
    }

    /**
     * True when the downloaded APK is signed by the same certificates as the
     * installed app — the runtime use of [CertMatch.sameSigners]. Checked before
     * the APK is kept (sha256 proves integrity, not identity).
     */
    fun certificateMatches(apk: File): Boolean {
        val installed = signerDigests(context.packageName)
        val candidate = signerDigestsOfApk(apk.absolutePath)
        val ok = CertMatch.sameSigners(installed, candidate)
        Log.d(TAG, "cert check installed=${installed.size} apk=${candidate.size} ok=$ok")
        return ok
    }

    // --- the pipeline ---------------------------------------------------

    /** Fetch the manifest at [manifestUrl] and decide against [currentVersionCode];
     *  see [UpdateCheck]. */
    fun check(manifestUrl: String, currentVersionCode: Int): UpdateResult {
        val response = try {
            fetchManifest(manifestUrl)
        } catch (e: IOException) {
            // A missing exception message still yields a non-null reason.
            ManifestResponse.Unreachable(e.message ?: "network error")
        }
        return UpdateCheck.decide(manifestUrl, currentVersionCode, response)
    }

    private fun fetchManifest(url: String): ManifestResponse {
        val c = response(url)
        return if (c.first in 200..299) {
            // A 2xx with no body becomes an empty string, which decide passes on to
            // UpdateJson.parse.
            ManifestResponse.Ok(c.second?.let { String(it, Charsets.UTF_8) } ?: "")
        } else {
            ManifestResponse.Status(c.first)
        }
    }

    /** The response body, or `null` for a non-2xx status. */
    private fun getBytes(url: String): ByteArray? = response(url).second

    /** Download [manifest]'s APK to the app cache and verify its sha256 and
     *  signing certificates. Returns the verified file, or null if the download
     *  or verification fails (never install an unverified APK). */
    fun download(manifest: UpdateManifest): File? {
        // The lock spans fetch, hash, write and signer check, so two downloads of one version
        // never interleave writes to the same cache file.
        synchronized(downloadLock) {
            val bytes = try {
                getBytes(manifest.apkUrl)
            } catch (e: IOException) {
                Log.w(TAG, "download failed: ${e.message}")
                return null
            } ?: run {
                Log.w(TAG, "download failed: no bytes")
                return null
            }
            // Integrity is checked on the bytes in memory, before anything reaches the cache.
            if (!UpdateJson.sha256Matches(bytes, manifest.sha256)) {
                Log.w(TAG, "sha256 mismatch: refusing the download")
                return null // integrity failed: never install an unverified APK
            }
            // The name carries versionCode, so each version maps to one path and a repeat download
            // overwrites it.
            val out = File(context.cacheDir, "ixvevio-update-${manifest.versionCode}.apk")
            // The signer check needs a file on disk, because getPackageArchiveInfo takes a path,
            // not bytes.
            try {
                out.writeBytes(bytes)
            } catch (e: IOException) {
                Log.w(TAG, "download failed: ${e.message}")
                out.delete()
                return null
            }
            if (!certificateMatches(out)) {
                // sha256 matches the feed but the signer does NOT match what's
                // installed — not our update. Refuse, and never hand it to the
                // installer.
                Log.w(TAG, "signing certificate mismatch: refusing the download")
                // Deleting keeps an APK from another signer out of the cache.
                out.delete()
                return null
            }
            return out
        }
    }

    /**
     * Streams [apk] into a PackageInstaller session and commits it; the result
     * is broadcast to UpdateInstallReceiver. Returns false if the session could
     * not be written or committed.
     */
    fun install(apk: File): Boolean {
        var sessionId = -1
        return try {
            val installer = context.packageManager.packageInstaller
            sessionId = installer.createSession(
                PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL),
            )
            installer.openSession(sessionId).use { session ->
                session.openWrite("base.apk", 0L, apk.length()).use { out ->
                    FileInputStream(apk).use { input -> input.copyTo(out) }
                    // fsync flushes the written bytes before commit, so the installer reads the
                    // complete APK.
                    session.fsync(out)
                }
                // The session id travels with the intent so the receiver knows which session
                // reported.
                val intent = Intent(context, UpdateInstallReceiver::class.java)
                    .putExtra("session_id", sessionId)
                // The installer adds status extras to this intent, so it must be mutable; from S
                // on, a mutability flag is required.
                val flags = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0) or
                    PendingIntent.FLAG_UPDATE_CURRENT
                // sessionId as request code keeps each session's PendingIntent distinct;
                // FLAG_UPDATE_CURRENT refreshes its extras.
                session.commit(PendingIntent.getBroadcast(context, sessionId, intent, flags).intentSender)
            }
            // True means committed, not installed; the final result reaches the receiver later.
            true
        } catch (e: Exception) {
            Log.w(TAG, "install failed: ${e.message}")
            if (sessionId != -1) runCatching { context.packageManager.packageInstaller.abandonSession(sessionId) }
            false
        }
    }
}
