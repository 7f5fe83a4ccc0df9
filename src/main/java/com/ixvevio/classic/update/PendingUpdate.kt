package com.ixvevio.classic.update

/** An update staged for install: its version, the APK on disk, and its notes. */
data class PendingUpdate(
    val versionCode: Int,
    val versionName: String,
    val apkPath: String,
    val notes: String,
)
