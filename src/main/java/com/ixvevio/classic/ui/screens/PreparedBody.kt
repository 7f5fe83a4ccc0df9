package com.ixvevio.classic.ui.screens

// Prepared body for UI render.

data class PreparedBody(
    val plainText: String?,
    val htmlAll: String?,
    val htmlNoRemote: String?, // same, remote parts stripped
    val hasRemote: Boolean,
    // Variants without the quoted part. Null when no quote was found.
    val htmlAllNoQuote: String? = null,
    val htmlNoRemoteNoQuote: String? = null,
    val plainMain: String? = null,
    val plainQuoted: String? = null, // null = no quote block detected
) {
  /**
   * Either a quote-free HTML variant or a plain quote counts as a quote.
   */
  val hasQuote: Boolean
    get() = htmlAllNoQuote != null || plainQuoted != null

  /**
   * Plain mode depends only on plainText.
   */
  val isPlain: Boolean
    get() = plainText != null
}
