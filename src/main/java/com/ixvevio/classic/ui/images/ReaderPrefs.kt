/*
 * Persists the reader's image-loading policy in private SharedPreferences; a missing or
 * unrecognised stored key reads back as the default policy.
 */
package com.ixvevio.classic.ui.images

import android.content.Context
import android.content.SharedPreferences

/** Picks a [ImagePolicy]; persists. */
class ReaderPrefs(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun imagePolicy(): ImagePolicy = ImagePolicy.fromKey(prefs.getString(KEY_IMAGES, null)) ?: ImagePolicy.DEFAULT
    /**
     * Stores the policy's key string, not the enum name, so fromKey can parse it back; apply()
     * writes asynchronously.
     */
    fun setImagePolicy(policy: ImagePolicy) = prefs.edit().putString(KEY_IMAGES, policy.key).apply()

    companion object {
        private const val PREFS = "ixvevio_reader"
        private const val KEY_IMAGES = "image_policy"
    }
}
