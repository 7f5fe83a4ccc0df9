// Stands for the minified name of androidx.compose.ui.graphics.SolidColor (its constructor takes
// the colour's packed value, as a Color does at run time).
package m0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

/** `SolidColor(Color(color))`. */
fun U_2(color: Long): SolidColor = SolidColor(Color(color.toULong()))
