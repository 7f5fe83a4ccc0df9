// P.q1_2 stands for the minified name that R8 gave to several merged material3 classes:
// DividerKt (`f` HorizontalDivider), IconButtonKt (`g` IconButton), ButtonKt (`k` TextButton).
package P

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

object q1_2 {
    /** `HorizontalDivider(modifier, thickness, color)` as compiled: thickness in dp, colour packed. */
    @JvmStatic
    fun f(modifier: Modifier?, thickness: Float, color: Long, composer: Composer?, changed: Int, default: Int) =
        emit(composer) {
            // The changed bits are never read in this object. material3's own divider and buttons
            // use them to skip comparing arguments the caller has already marked as unchanged or
            // stable.
            HorizontalDivider(
                if (default.isDefault(0)) Modifier else modifier!!,
                if (default.isDefault(1)) DividerDefaults.Thickness else Dp(thickness),
                if (default.isDefault(2)) DividerDefaults.color else color.asColor(),
            )
        }

    /** `IconButton(onClick, modifier, enabled, colors, interactionSource, content)` as compiled. */
    @JvmStatic
    fun g(
        onClick: () -> Any?, modifier: Modifier?, enabled: Boolean, colors: IconButtonColors?,
        interactionSource: MutableInteractionSource?, content: Any?,
        composer: Composer?, changed: Int, default: Int,
    ) = emit(composer) {
        // onClick reaches IconButton wrapped in a fresh lambda that drops its result, so the
        // button never receives the caller's own instance.
        IconButton(
            onClick = { onClick() },
            modifier = if (default.isDefault(1)) Modifier else modifier!!,
            enabled = default.isDefault(2) || enabled,
            colors = if (default.isDefault(3)) IconButtonDefaults.iconButtonColors() else colors!!,
            interactionSource = interactionSource,
            content = slot(content)!!,
        )
    }

    /**
     * `TextButton(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding,
     * interactionSource, content)` as compiled; content takes the button's RowScope.
     */
    @JvmStatic
    fun k(
        onClick: () -> Any?, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: ButtonElevation?, border: BorderStroke?, contentPadding: PaddingValues?,
        interactionSource: MutableInteractionSource?, content: Any?,
        composer: Composer?, changed: Int, default: Int,
    ) = emit(composer) {
        TextButton(
            onClick = { onClick() },
            modifier = if (default.isDefault(1)) Modifier else modifier!!,
            enabled = default.isDefault(2) || enabled,
            shape = if (default.isDefault(3)) ButtonDefaults.textShape else shape!!,
            colors = if (default.isDefault(4)) ButtonDefaults.textButtonColors() else colors!!,
            elevation = elevation,
            border = border,
            contentPadding = if (default.isDefault(7)) ButtonDefaults.TextButtonContentPadding else contentPadding!!,
            interactionSource = interactionSource,
            content = scopedSlot<RowScope>(content),
        )
    }
}
