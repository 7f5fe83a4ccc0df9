/*
 * Keeps one folder name per account, each account in its own private preferences file named from
 * accountKey(account) under the single key last_folder; lastFolder returns null until
 * setLastFolder has run or after clear.
 */
package com.ixvevio.classic.data

import android.content.Context
import com.ixvevio.classic.auth.accountKey

/** Remembers the last folder per account in plain SharedPreferences. */
class AndroidLastFolderStore(context: Context) : LastFolderStore {
    private val appContext = context.applicationContext

    private fun prefs(account: String) = appContext.getSharedPreferences(
        "ixvevio_classic_lastfolder_${accountKey(account)}", Context.MODE_PRIVATE,
    )

    override fun lastFolder(account: String): String? =
        prefs(account).getString(KEY_FOLDER, null)

    override fun setLastFolder(account: String, folder: String) {
        // apply() commits asynchronously, so a read right after sees the new value but a crash may
        // lose it.
        prefs(account).edit().putString(KEY_FOLDER, folder).apply()
    }

    fun clear(account: String) {
        prefs(account).edit().remove(KEY_FOLDER).apply()
    }

    private companion object {
        const val KEY_FOLDER = "last_folder"
    }
}
