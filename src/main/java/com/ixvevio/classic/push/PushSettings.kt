package com.ixvevio.classic.push

import android.content.Context
import android.content.SharedPreferences
import com.ixvevio.classic.auth.accountKey

/**
 * Persists per-account push notification preferences and IMAP sync state.
 *
 * Each mailbox gets its own preferences file, named by [prefsName];
 * [LEGACY_PREFS] is the shared file used when no email is given, and is
 * copied into an account file once via [migrateLegacy].
 */
class PushSettings(
    context: Context,
    private val email: String? = null,
) {
    private val prefs = context.applicationContext.getSharedPreferences(
        prefsName(email),
        Context.MODE_PRIVATE,
    )

    /**
     * setSyncMode stores the enum name, and a missing or unrecognised value falls back to PUSH.
     */
    fun syncMode(): SyncMode =
        when (prefs.getString(KEY_SYNC_MODE, "PUSH")) {
            "PERIODIC_15" -> SyncMode.PERIODIC_15
            "MANUAL" -> SyncMode.MANUAL
            else -> SyncMode.PUSH
        }

    fun setSyncMode(mode: SyncMode) {
        prefs.edit().putString(KEY_SYNC_MODE, mode.name).apply()
    }

    /** Explicit user choices win; otherwise only INBOX notifies. */
    fun folderNotificationsEnabled(folder: String): Boolean =
        when {
            // Enabled is checked before disabled. An explicit choice overrides the INBOX default
            // either way, so disabling INBOX silences it.
            folder in enabledFolders -> true
            folder in disabledFolders -> false
            else -> folder.equals("INBOX", ignoreCase = true)
        }

    fun setFolderNotificationsEnabled(folder: String, enabled: Boolean) {
        // SharedPreferences forbids modifying the set returned by getStringSet, so both sets are
        // copied first. Adding to one set and removing from the other keeps the two disjoint.
        val enabledSet = enabledFolders.toMutableSet()
        val disabledSet = disabledFolders.toMutableSet()
        if (enabled) {
            enabledSet.add(folder)
            disabledSet.remove(folder)
        } else {
            disabledSet.add(folder)
            enabledSet.remove(folder)
        }
        prefs.edit()
            .putStringSet(KEY_ENABLED, enabledSet)
            .putStringSet(KEY_DISABLED, disabledSet)
            .apply()
    }

    /** Clear all UID watermarks and last-check times.
        The user-set mailbox-folder notification preferences are kept. */
    fun resetAll() {
        // The folder is everything after the first dot, so dotted names survive:
        // "uid_next.Work.Reports" gives "Work.Reports". Keys without these prefixes, such as the
        // sync mode and notification sets, are left untouched.
        val folders = prefs.all.keys
            .filter { key ->
                key.startsWith("uid_next.") || key.startsWith("uid_validity.") ||
                    key.startsWith("last_check.")
            }
            .map { it.substringAfter('.') }
            .distinct()
        val editor = prefs.edit()
        for (folder in folders) {
            editor.remove("uid_next.$folder")
            editor.remove("uid_validity.$folder")
            editor.remove("last_check.$folder")
        }
        editor.apply()
    }

    /**
     * 0 means this folder was never checked.
     */
    fun lastCheckMs(folder: String): Long =
        prefs.getLong("last_check.$folder", 0L)

    fun setLastCheckMs(folder: String, ms: Long) {
        prefs.edit().putLong("last_check.$folder", ms).apply()
    }

    /** Cached UIDNEXT for [folder], or 0 when unknown. */
    fun uidNext(folder: String): Long =
        prefs.getLong("uid_next.$folder", 0L)

    /** Cached UIDVALIDITY for [folder], 0L if never recorded. */
    fun uidValidity(folder: String): Long =
        prefs.getLong("uid_validity.$folder", 0L)

    fun notificationFolders(knownFolders: List<String>): List<String> =
        knownFolders.filter(::folderNotificationsEnabled)

    /** Clear one folder's UID watermarks and last-check time. */
    fun resetFolder(folder: String) {
        prefs.edit()
            .remove("uid_next.$folder")
            .remove("uid_validity.$folder")
            .remove("last_check.$folder")
            .apply()
    }

    fun setUidNext(folder: String, uidNext: Long) {
        prefs.edit().putLong("uid_next.$folder", uidNext).apply()
    }

    fun setUidValidity(folder: String, uidValidity: Long) {
        prefs.edit().putLong("uid_validity.$folder", uidValidity).apply()
    }

    private val enabledFolders: Set<String>
        get() = prefs.getStringSet(KEY_ENABLED, emptySet()).orEmpty()

    private val disabledFolders: Set<String>
        get() = prefs.getStringSet(KEY_DISABLED, emptySet()).orEmpty()

    companion object {
        private const val KEY_SYNC_MODE = "sync_mode"
        private const val KEY_ENABLED = "notify_enabled"
        private const val KEY_DISABLED = "notify_disabled"
        private const val KEY_MIGRATED = "migrated_from_legacy"
        private const val KEY_LAST_CHECK = "last_check"
        private const val KEY_UIDNEXT = "uid_next"
        private const val KEY_UIDVALIDITY = "uid_validity"

        /** The shared preferences file, one-shot source for [migrateLegacy]. */
        const val LEGACY_PREFS = "ixvevio_classic_push"

        // A null email selects the shared legacy file. Otherwise the file name gets an
        // account-specific suffix from accountKey.
        fun prefsName(email: String?): String =
            if (email == null) {
                LEGACY_PREFS
            } else {
                "${LEGACY_PREFS}_${accountKey(email)}"
            }

        // This mirrors the types SharedPreferences can store. Anything else is saved as its
        // string, and a null value goes to putString(key, null), which removes the key.
        private fun SharedPreferences.Editor.putObject(key: String, value: Any?) {
            when (value) {
                is String -> putString(key, value)
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                is Set<*> ->
                    @Suppress("UNCHECKED_CAST")
                    putStringSet(key, value as Set<String>)
                else -> putString(key, value?.toString())
            }
        }

        /**
         * Copy the legacy preferences into [email]'s account file —
         * but only if that account file was never marked as migrated, and
         * only if the legacy file actually holds data. After the first run
         * the account file carries the migrated flag and later calls are
         * no-ops. The legacy file itself is never modified.
         */
        fun migrateLegacy(
            context: Context,
            email: String,
        ) {
            val target =
                context.applicationContext.getSharedPreferences(
                    prefsName(email),
                    Context.MODE_PRIVATE,
                )
            // This is checked first, so once an account is marked, later changes to the legacy
            // file are never copied.
            if (target.getBoolean(KEY_MIGRATED, false)) return

            val legacy =
                context.applicationContext.getSharedPreferences(
                    LEGACY_PREFS,
                    Context.MODE_PRIVATE,
                )
            if (legacy.all.isNotEmpty()) {
                val editor = target.edit()
                // Legacy keys overwrite same-named keys already in the account file.
                for ((key, value) in legacy.all) {
                    editor.putObject(key, value)
                }
                editor.apply()
            }
            // The flag is set even when the legacy file was empty, so the account is never
            // migrated later.
            target.edit().putBoolean(KEY_MIGRATED, true).apply()
        }
    }
}
