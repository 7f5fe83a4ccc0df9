// P.e1_2 stands for the minified name of material3's IconKt (the `Icon` composable).
package P

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

object e1_2 {
    /** `Icon(ImageVector, contentDescription, modifier, tint)` as compiled, tint packed. */
    @JvmStatic
    fun a(
        imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long,
        composer: Composer?, changed: Int, default: Int,
    ) = a(imageVector, contentDescription, modifier, tint.asColor(), composer, changed, default)

    /** The same call where the caller holds the tint as a [Color]. */
    @JvmStatic
    fun a(
        imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Color,
        composer: Composer?, changed: Int, default: Int,
    ) = emit(composer) {
        Icon(
            imageVector,
            contentDescription,
            if (default.isDefault(2)) Modifier else modifier!!,
            if (default.isDefault(3)) LocalContentColor.current else tint,
        )
    }
}
