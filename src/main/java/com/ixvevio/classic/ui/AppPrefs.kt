package com.ixvevio.classic.ui

import android.content.Context
import android.content.SharedPreferences

/**
 * Misc feature flags backed by SharedPreferences — same pattern as
 * [com.ixvevio.classic.ui.images.ReaderPrefs].
 */
class AppPrefs(context: Context) {
    /**
     * The application context is used so holding this object never keeps an Activity alive. Every
     * getter reads the store on each access, and apply() writes in the background while later
     * reads already see the new value.
     */
    private val prefs = context.applicationContext.getSharedPreferences("ixvevio_app_prefs", Context.MODE_PRIVATE)

    /** Whether to pre-fetch message bodies on cellular data as well. Default off. */
    var prefetchOnCellular: Boolean
        get() = prefs.getBoolean("prefetch_cellular", false)
        set(v) = prefs.edit().putBoolean("prefetch_cellular", v).apply()

    /** Show a "Mark read" button directly on new-mail notifications. Default off. */
    var notifyMarkReadButton: Boolean
        get() = prefs.getBoolean("notify_mark_read_button", false)
        set(v) = prefs.edit().putBoolean("notify_mark_read_button", v).apply()

    /** Compact reading mode: denser message-list rows. */
    var compactList: Boolean
        get() = prefs.getBoolean("compact_list", false)
        set(v) = prefs.edit().putBoolean("compact_list", v).apply()

    /** Undo-send countdown in milliseconds. */
    var undoSendMs: Long
        get() = prefs.getLong("undo_send_ms", 10_000L)
        set(v) = prefs.edit().putLong("undo_send_ms", v).apply()

    /** Whether the one-time first-run onboarding screens have been completed/skipped. */
    var onboardingSeen: Boolean
        get() = prefs.getBoolean("onboarding_seen", false)
        set(v) = prefs.edit().putBoolean("onboarding_seen", v).apply()

    /** The last release-notes version the user has dismissed "What's new" for. */
    var whatsNewSeen: Int
        get() = prefs.getInt("whats_new_seen", 0)
        set(v) = prefs.edit().putInt("whats_new_seen", v).apply()
}
