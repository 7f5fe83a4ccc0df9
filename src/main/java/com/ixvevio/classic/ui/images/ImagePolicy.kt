package com.ixvevio.classic.ui.images

/**
 * Image loading policy, a single global setting.
 */
enum class ImagePolicy(val key: String) {
    /** Remote images auto-load. */
    ALWAYS("always"),

    /** Local `cid:` images and `data:` auto; remote images not loaded automatically. */
    ASK("ask");

    /** True when an `http(s)` image may load without an explicit per-message tap. */
    fun remoteImagesAuto(): Boolean = this == ALWAYS

    companion object {
        /**
         * Used when nothing is stored or the stored key is unknown.
         */
        val DEFAULT = ALWAYS

        /**
         * Returns null for a null or unrecognized key.
         */
        fun fromKey(key: String?): ImagePolicy? = entries.firstOrNull { it.key == key }
    }
}
