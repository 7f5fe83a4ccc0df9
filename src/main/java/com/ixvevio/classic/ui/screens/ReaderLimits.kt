/*
 * Size limits for the reader. chunk splits long plain text for separate Text nodes, and
 * clampHeightDp and isClipped share one cap: MAX_BODY_PX divided by density, with density floored
 * at 0.5.
 */
package com.ixvevio.classic.ui.screens

internal object ReaderLimits {
  const val PLAIN_CHUNK_CHARS = 6_000
  const val MAX_BODY_PX = 100_000

  /** Cap [contentDp] to [MAX_BODY_PX] at [density]; the cap is never below 1 dp. */
  fun clampHeightDp(contentDp: Int, density: Float): Int {
    // Example: density 2.0 gives 50,000 dp, and density 0.25 is treated as 0.5, giving 200,000.
    val minHeightDpAtScale1 = MAX_BODY_PX / density.coerceAtLeast(0.5f)
    val maxAllowedDp = maxOf(1, minHeightDpAtScale1.toInt())
    return contentDp.coerceIn(0, maxAllowedDp)
  }

  fun chunk(text: String, size: Int = PLAIN_CHUNK_CHARS): List<String> {
    if (text.length <= size) return listOf(text)
    val result = ArrayList<String>(text.length / size + 1)
    var start = 0
    while (start < text.length) {
      var end = minOf(start + size, text.length)
      if (end < text.length) {
        val newline = text.lastIndexOf('\n', end)
        when {
          // A newline in the back half of the window ends the chunk. Otherwise the hard cut steps
          // back so a surrogate pair is not split.
          newline > start + size / 2 -> end = newline + 1
          Character.isHighSurrogate(text[end - 1]) -> end--
        }
      }
      result += text.substring(start, end)
      start = end
    }
    return result
  }

  /** True when [contentDp] exceeds what fits [MAX_BODY_PX] at [density]. */
  fun isClipped(contentDp: Int, density: Float): Boolean =
    contentDp > (MAX_BODY_PX / density.coerceAtLeast(0.5f)).toInt()
}
