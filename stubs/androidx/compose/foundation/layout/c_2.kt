// androidx.compose.foundation.layout.c_2 stands for the minified name of foundation-layout's
// SizeKt; sizes in dp.
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object c_2 {
    /** `Modifier.fillMaxSize()`. */
    @JvmField
    val c: Modifier = Modifier.fillMaxSize()

    /** `Modifier.fillMaxWidth(fraction)`. */
    @JvmStatic
    fun d(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)

    /** `Modifier.height(height)`. */
    @JvmStatic
    fun f(modifier: Modifier, height: Int): Modifier = modifier.height(height.dp)

    /** `Modifier.heightIn(min, max)`; set bits of [default] leave a bound unspecified. */
    @JvmStatic
    fun h(modifier: Modifier, min: Float, max: Float, default: Int): Modifier = modifier.heightIn(
        min = if (default and 1 != 0) Dp.Unspecified else min.dp,
        max = if (default and 2 != 0) Dp.Unspecified else max.dp,
    )

    /** `Modifier.size(size)`. */
    @JvmStatic
    fun k(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

    /** `Modifier.width(width)`. */
    @JvmStatic
    fun o(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)
}
