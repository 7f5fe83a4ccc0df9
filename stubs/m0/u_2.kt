// Stands for the minified name of androidx.compose.ui.graphics.Color.Companion (merged with the
// outlined Color.copy). Colours are their packed values, as Color is at run time.
package m0

import androidx.compose.ui.graphics.Color

/** The colours the decompiled code uses. */
object u_2 {
    /** `Color.Black`. */
    @JvmField
    val b: Long = Color.Black.value.toLong()

    /** `Color.White`. */
    @JvmField
    val c: Long = Color.White.value.toLong()

    /** `Color.Transparent`. */
    @JvmField
    val f: Long = Color.Transparent.value.toLong()

    /** `Color.Unspecified`. */
    @JvmField
    val g: Long = Color.Unspecified.value.toLong()

    /** `Color(color).copy(alpha = alpha)`. */
    @JvmStatic
    fun b(alpha: Float, color: Long): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()
}
