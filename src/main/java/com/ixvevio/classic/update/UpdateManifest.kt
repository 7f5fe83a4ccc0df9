package com.ixvevio.classic.update

/**
 * The update descriptor as parsed by [UpdateJson.parse]. Treated as untrusted input.
 */
data class UpdateManifest(
    val versionCode: Int,
    val versionName: String,
    val apkUrl: String,
    /** Lowercase hex SHA-256 of the APK. */
    val sha256: String,
    val notes: String,
)
