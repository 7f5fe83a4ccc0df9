// P.V3 stands for the minified name of material3's TextKt (the `Text` composable).
package P

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow

object V3 {
    /**
     * `Text(String, …)` as compiled: colour and text units packed, the composer, two changed
     * words and the `$default` mask, whose set bits take the library's defaults.
     */
    @JvmStatic
    fun b(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: FontStyle?,
        fontWeight: FontWeight?, fontFamily: FontFamily?, letterSpacing: Long,
        textDecoration: TextDecoration?, textAlign: TextAlign?, lineHeight: Long, overflow: Int,
        softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: ((TextLayoutResult) -> Unit)?,
        style: TextStyle?, composer: Composer?, changed: Int, changed1: Int, default: Int,
    ) = b(
        text, modifier, color.asColor(), fontSize, fontStyle, fontWeight, fontFamily, letterSpacing,
        textDecoration, textAlign, lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout,
        style, composer, changed, changed1, default,
    )

    /** The same call where the caller holds the colour as a [Color]. */
    @JvmStatic
    fun b(
        text: String, modifier: Modifier?, color: Color, fontSize: Long, fontStyle: FontStyle?,
        fontWeight: FontWeight?, fontFamily: FontFamily?, letterSpacing: Long,
        textDecoration: TextDecoration?, textAlign: TextAlign?, lineHeight: Long, overflow: Int,
        softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: ((TextLayoutResult) -> Unit)?,
        style: TextStyle?, composer: Composer?, changed: Int, changed1: Int, default: Int,
    ) = emit(composer) {
        val d = default
        // As in the other overload, changed and changed1 are never read, whereas the library's
        // compiled Text uses them to skip unchanged arguments.
        Text(
            text = text,
            modifier = if (d.isDefault(1)) Modifier else modifier!!,
            color = if (d.isDefault(2)) Color.Unspecified else color,
            fontSize = fontSize.asTextUnit(),
            fontStyle = fontStyle,
            fontWeight = fontWeight,
            fontFamily = fontFamily,
            letterSpacing = letterSpacing.asTextUnit(),
            textDecoration = textDecoration,
            textAlign = textAlign,
            lineHeight = lineHeight.asTextUnit(),
            overflow = if (d.isDefault(11)) TextOverflow.Clip else textOverflow(overflow),
            softWrap = d.isDefault(12) || softWrap,
            maxLines = if (d.isDefault(13)) Int.MAX_VALUE else maxLines,
            minLines = if (d.isDefault(14)) 1 else minLines,
            onTextLayout = onTextLayout,
            style = if (d.isDefault(16)) LocalTextStyle.current else style!!,
        )
    }

    // TextOverflow from its packed value; the constructor is not public.
    private fun textOverflow(value: Int): TextOverflow = when (value) {
        // In the library, TextOverflow packs Clip as 1, Ellipsis as 2 and Visible as 3. Here, any
        // value other than 2 or 3 becomes Clip, where the library would keep a TextOverflow
        // holding that value.
        2 -> TextOverflow.Ellipsis
        3 -> TextOverflow.Visible
        else -> TextOverflow.Clip
    }
}
