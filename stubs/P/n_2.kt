// P.n_2 stands for the minified name of material3's AndroidMenu_androidKt (DropdownMenuItem).
package P

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.MenuItemColors
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object n_2 {
    /**
     * `DropdownMenuItem(text, onClick, modifier, leadingIcon, trailingIcon, enabled, colors,
     * contentPadding, interactionSource)` as compiled.
     */
    @JvmStatic
    fun b(
        text: Any?, onClick: () -> Any?, modifier: Modifier?, leadingIcon: Any?, trailingIcon: Any?,
        enabled: Boolean, colors: MenuItemColors?, contentPadding: PaddingValues?,
        interactionSource: MutableInteractionSource?, composer: Composer?, changed: Int, default: Int,
    ) = emit(composer) {
        // Nothing here reads the changed bits, whereas material3's own DropdownMenuItem uses them
        // to skip comparing arguments the caller already knows are unchanged. onClick also arrives
        // wrapped in a new lambda.
        DropdownMenuItem(
            text = slot(text)!!,
            onClick = { onClick() },
            modifier = if (default.isDefault(2)) Modifier else modifier!!,
            leadingIcon = slot(leadingIcon),
            trailingIcon = slot(trailingIcon),
            enabled = default.isDefault(5) || enabled,
            colors = if (default.isDefault(6)) MenuDefaults.itemColors() else colors!!,
            contentPadding = if (default.isDefault(7)) MenuDefaults.DropdownMenuItemContentPadding else contentPadding!!,
            interactionSource = interactionSource,
        )
    }
}
