// Stands for the minified name of androidx.compose.ui.graphics.RectangleShapeKt.
package m0

import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/** The rectangle shape. */
object N {
    /** `RectangleShape`. */
    @JvmField
    val a: Shape = RectangleShape
}
