package com.ixvevio.classic.swipe

import android.content.Context
import android.content.SharedPreferences

/**
 * Persistent swipe bindings: which [SwipeAction] the left and right swipe fire.
 *
 * Defaults are [SwipeAction.DEFAULT_RIGHT] (ARCHIVE) / [SwipeAction.DEFAULT_LEFT]
 * (DELETE); an unknown stored key falls back to the default.
 */
class SwipeSettings(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** The action fired on a left swipe. */
    fun leftAction(): SwipeAction =
        SwipeAction.fromKey(prefs.getString(KEY_LEFT, null)) ?: SwipeAction.DEFAULT_LEFT

    /** The action fired on a right swipe. */
    fun rightAction(): SwipeAction =
        SwipeAction.fromKey(prefs.getString(KEY_RIGHT, null)) ?: SwipeAction.DEFAULT_RIGHT

    fun setLeftAction(action: SwipeAction) =
        prefs.edit().putString(KEY_LEFT, action.key).apply()

    fun setRightAction(action: SwipeAction) =
        prefs.edit().putString(KEY_RIGHT, action.key).apply()

    companion object {
        private const val PREFS = "ixvevio_swipe_actions"
        private const val KEY_LEFT = "left_action"
        private const val KEY_RIGHT = "right_action"
    }
}
