package com.ixvevio.classic

import android.content.Intent

/**
 * A message the user wants to open. [token] makes instances with otherwise
 * unchanged fields distinct.
 */
data class OpenMessage(
    val folder: String,
    val uid: String,
    val subject: String?,
    val sender: String,
    val dateMs: Long,
    /** Auto-assigned per instance. */
    val token: Long = System.nanoTime(),
) {
    /**
     * folder and uid are required, else null. A missing subject stays null, a missing sender
     * becomes empty and a missing date becomes 0. Each result gets a fresh token.
     */
    companion object {
        /** Rebuilds a target from an Intent's extras, else null. */
        fun fromIntent(intent: Intent): OpenMessage? {
            return OpenMessage(
                folder = intent.getStringExtra("open_folder") ?: return null,
                uid = intent.getStringExtra("open_uid") ?: return null,
                subject = intent.getStringExtra("open_subject"),
                sender = intent.getStringExtra("open_sender").orEmpty(),
                dateMs = intent.getLongExtra("open_date", 0L),
            )
        }
    }
}
