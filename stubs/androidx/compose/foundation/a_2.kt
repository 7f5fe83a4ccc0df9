// androidx.compose.foundation.a_2 stands for a minified name that R8 gave to merged foundation
// classes: BackgroundKt (`a` background) and ClickableKt (`c` clickable).
package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import P.asColor

object a_2 {
    /** `Modifier.background(color, shape)`, colour packed. */
    @JvmStatic
    fun a(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(color.asColor(), shape)

    /** `Modifier.clickable(enabled, onClickLabel, role, onClick)`; bit 0 of [default] leaves it enabled. */
    @JvmStatic
    fun c(
        modifier: Modifier, enabled: Boolean, onClickLabel: String?, role: Role?, onClick: () -> Any?,
        default: Int,
    ): Modifier = modifier.clickable(default and 1 != 0 || enabled, onClickLabel, role) { onClick() }
}
