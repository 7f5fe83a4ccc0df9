// androidx.compose.foundation.layout.a_2 stands for the minified name of foundation-layout's
// PaddingKt; sizes in dp.
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object a_2 {
    /** `Modifier.padding(paddingValues)`. */
    @JvmStatic
    fun g(modifier: Modifier, paddingValues: PaddingValues): Modifier = modifier.padding(paddingValues)

    /** `Modifier.padding(horizontal, vertical)`. */
    @JvmStatic
    fun i(modifier: Modifier, horizontal: Float, vertical: Float): Modifier =
        modifier.padding(horizontal = horizontal.dp, vertical = vertical.dp)

    /** `Modifier.padding(horizontal, vertical)` with `$default` bits: a set bit leaves that side at 0. */
    @JvmStatic
    fun j(modifier: Modifier, horizontal: Float, vertical: Float, default: Int): Modifier = modifier.padding(
        horizontal = if (default and 1 != 0) 0.dp else horizontal.dp,
        vertical = if (default and 2 != 0) 0.dp else vertical.dp,
    )
}
