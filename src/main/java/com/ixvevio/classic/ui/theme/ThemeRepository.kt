package com.ixvevio.classic.ui.theme

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Owns the user's theme preference and exposes it as a StateFlow the UI can
 * observe. Mode values are `system`, `light`, and `dark`.
 */
class ThemeRepository(
	context: Context,
) {
	/**
	 * The application context is used so that holding the repository does not keep an Activity
	 * alive.
	 */
	private val prefs: SharedPreferences = context.applicationContext.getSharedPreferences("ixvevio_classic_theme", Context.MODE_PRIVATE)

	private val _mode = MutableStateFlow(loadMode())
	val mode: StateFlow<String> = _mode.asStateFlow()

	fun setMode(mode: String) {
		// Unknown values are stored as "system", so "Dark" becomes "system".
		val safe = if (mode in listOf("light", "dark", "system")) mode else "system"
		save(safe)
	}

	private fun loadMode(): String = prefs.getString(KEY_MODE, "system") ?: "system"

	private fun save(m: String) {
		prefs.edit().putString(KEY_MODE, m).apply()
		// apply() writes to disk asynchronously, but the flow updates immediately.
		_mode.value = m
	}

	fun currentMode(): String = _mode.value

	/** Cycles light → dark → system → light. */
	fun cycle(): String {
		// Any other current value, including an unrecognised stored one, moves to "light".
		val next =
			when (_mode.value) {
				"light" -> "dark"
				"dark" -> "system"
				else -> "light"
			}
		save(next)
		return next
	}

	companion object {
		private const val KEY_MODE = "theme_mode"
	}
}
