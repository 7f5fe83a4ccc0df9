// Stands for the minified name of androidx.compose.ui.text.TextStyle (with its outlined copy).
package M0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/** `TextStyle`. */
typealias L_2 = TextStyle

/**
 * The outlined `style.copy(color = color)`. [defaults] has a bit per slot, set where the slot keeps
 * the style's value; every caller clears only bit 0 (the colour), so the other slots, whose
 * properties the outline doesn't tell, must stay at their defaults.
 */
@Suppress("UNUSED_PARAMETER")
fun TextStyle.Companion.a(
    style: TextStyle,
    color: Long,
    slot2: Long,
    slot3: Any?,
    slot4: Any?,
    slot5: Long,
    slot6: Int,
    slot7: Long,
    slot8: Any?,
    slot9: Any?,
    defaults: Int,
): TextStyle {
    require(defaults or 1 == 0xFFFFFF) { "Only the colour slot of TextStyle.copy is mapped" }
    return if (defaults and 1 == 0) style.copy(color = Color(color.toULong())) else style
}
