/*
 * Keeps update-check state in one private SharedPreferences file reached through the application
 * context, so every instance reads and writes the same store. Each write uses apply(), which
 * updates the in-memory values at once and saves to disk in the background. The staged update is
 * held as four keys that are written in one edit and removed together.
 */
package com.ixvevio.classic.update

import android.content.Context
import android.content.SharedPreferences

/**
 * Tiny SharedPreferences-backed state: the auto-update setting, the last
 * check time (foreground throttle), the last notified version code, and
 * the staged-update descriptor.
 */
class UpdatePrefs(context: Context) {
  private val prefs: SharedPreferences =
    context.applicationContext.getSharedPreferences("ixvevio_classic_update", Context.MODE_PRIVATE)

  /**
   * Defaults to true, so checks stay enabled until setAutoUpdate(false) is stored.
   */
  fun autoUpdate(): Boolean = prefs.getBoolean(KEY_AUTO, true)

  fun setAutoUpdate(enabled: Boolean) {
    prefs.edit().putBoolean(KEY_AUTO, enabled).apply()
  }

  /**
   * Returns 0 when no check was ever recorded, so any elapsed-time comparison against it sees the
   * state as very old.
   */
  fun lastCheckMs(): Long = prefs.getLong(KEY_LAST_CHECK, 0L)

  fun markChecked(now: Long = System.currentTimeMillis()) {
    prefs.edit().putLong(KEY_LAST_CHECK, now).apply()
  }

  /**
   * 0 means no version has been recorded as notified.
   */
  fun notifiedCode(): Int = prefs.getInt(KEY_NOTIFIED, 0)

  fun setNotifiedCode(code: Int) {
    prefs.edit().putInt(KEY_NOTIFIED, code).apply()
  }

  /**
   * Returns null after clearPending() or before any setPending(), because the path is then missing
   * and the code reads as 0.
   */
  fun pending(): PendingUpdate? {
    val code = prefs.getInt(KEY_P_CODE, 0)
    val path = prefs.getString(KEY_P_PATH, null) ?: return null
    if (code <= 0) return null
    return PendingUpdate(
      versionCode = code,
      versionName = prefs.getString(KEY_P_NAME, "") ?: "",
      apkPath = path,
      notes = prefs.getString(KEY_P_NOTES, "") ?: "",
    )
  }

  fun setPending(p: PendingUpdate) {
    // One editor holds all four fields, so they are applied together rather than key by key.
    prefs.edit().putInt(KEY_P_CODE, p.versionCode)
      .putString(KEY_P_NAME, p.versionName)
      .putString(KEY_P_PATH, p.apkPath)
      .putString(KEY_P_NOTES, p.notes)
      .apply()
  }

  fun clearPending() {
    prefs.edit().remove(KEY_P_CODE).remove(KEY_P_NAME).remove(KEY_P_PATH).remove(KEY_P_NOTES).apply()
  }

  companion object {
    private const val KEY_AUTO = "auto_update"
    private const val KEY_LAST_CHECK = "last_check_ms"
    private const val KEY_NOTIFIED = "notified_code"
    private const val KEY_P_CODE = "pending_code"
    private const val KEY_P_NAME = "pending_name"
    private const val KEY_P_NOTES = "pending_notes"
    private const val KEY_P_PATH = "pending_path"
  }
}
