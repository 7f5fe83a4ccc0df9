// Stands for the minified name of androidx.compose.ui.graphics.vector.VectorKt.
package s0

import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.vector.DefaultFillType

/** Vector defaults. */
object y_2 {
    /** `DefaultFillType`. */
    val a: PathFillType = DefaultFillType
}
