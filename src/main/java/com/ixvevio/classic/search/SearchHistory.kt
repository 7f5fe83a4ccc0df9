package com.ixvevio.classic.search

import android.content.Context
import android.content.SharedPreferences

/**
 * Per-device recent-search history: a small MRU list in `SharedPreferences`, most-recent first,
 * capped, one blob under one key.
 */
class SearchHistory(context: Context) {
  private val prefs: SharedPreferences = context.applicationContext
    .getSharedPreferences("ixvevio_classic_search", Context.MODE_PRIVATE)

  fun recent(): List<String> =
    prefs.getString(KEY, null)?.split("\u0001")?.filter { it.isNotBlank() } ?: emptyList()

  /** Records a query at the top of the MRU list (case-insensitive dedupe) and persists it. */
  fun record(query: String) {
    val q = query.trim()
    if (q.isEmpty()) return
    // Recording "Foo" over ["foo", "bar"] gives ["Foo", "bar"]: the newest spelling wins, and the
    // list stays at MAX.
    val next = (listOf(q) + recent().filterNot { it.equals(q, ignoreCase = true) }).take(MAX)
    prefs.edit().putString(KEY, next.joinToString("\u0001")).commit()
  }

  companion object {
    private const val KEY = "recent_searches"
    private const val MAX = 10
  }
}
