package com.ixvevio.classic.util

import android.content.Context

/**
 * Local store for the user's per-message verdict on whether the OTP highlight was right.
 * One verdict per message (folder + uid); setting it again overwrites.
 */
class OtpFeedbackStore(context: Context) {
    /**
     * Uses the application context so the store never keeps an activity alive.
     */
    private val prefs = context.applicationContext
        .getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Record the verdict: `true` = highlighted the right code, `false` = wrong or missed. */
    fun setVerdict(folder: String, uid: String, up: Boolean) {
        // apply() writes to disk asynchronously, but a read right after still sees the new value.
        prefs.edit().putString(key(folder, uid), if (up) UP else DOWN).apply()
    }

    /** The recorded verdict for this message, or `null` if none. */
    fun verdict(folder: String, uid: String): Boolean? = when (prefs.getString(key(folder, uid), null)) {
        // Any stored string other than UP or DOWN reads as no verdict.
        UP -> true
        DOWN -> false
        else -> null
    }

    companion object {
        private const val DOWN = "down"
        private const val PREFS = "ixvevio_otp_feedback"
        private const val UP = "up"

        // NUL separator keeps (folder, uid) keys apart.
        private fun key(folder: String, uid: String) = "$folder\u0000$uid"
    }
}
