// Stands for the minified name of androidx.compose.ui.Alignment.Companion.
package f0

import androidx.compose.ui.Alignment

/** The alignments the decompiled layouts use. */
object b_2 {
    /** `Alignment.Start`. */
    @JvmField
    val B: Alignment.Horizontal = Alignment.Start

    /** `Alignment.Center`. */
    @JvmField
    val t: Alignment = Alignment.Center

    /** `Alignment.CenterVertically`. */
    @JvmField
    val z: Alignment.Vertical = Alignment.CenterVertically
}
