// H.j_2 stands for the minified name of foundation's BasicTextFieldKt (BasicTextField).
package H

import P.isDefault
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation

object j_2 {
    /**
     * `BasicTextField(String, onValueChange, …, cursorBrush, decorationBox)` as compiled: 16
     * arguments, then the composer, two changed words and the `$default` mask.
     */
    @JvmStatic
    fun a(
        value: String, onValueChange: (String) -> Unit, modifier: Modifier?, enabled: Boolean,
        readOnly: Boolean, textStyle: TextStyle?, keyboardOptions: KeyboardOptions?,
        keyboardActions: KeyboardActions?, singleLine: Boolean, maxLines: Int, minLines: Int,
        visualTransformation: VisualTransformation?, onTextLayout: ((TextLayoutResult) -> Unit)?,
        interactionSource: MutableInteractionSource?, cursorBrush: Brush?, decorationBox: Any?,
        composer: Composer?, changed: Int, changed1: Int, default: Int,
    ) = P.emit(composer) {
        val single = !default.isDefault(8) && singleLine
        // Defaults here come only from the mask. changed and changed1 are never read, while the
        // library's compiled BasicTextField uses such changed words to skip arguments that have
        // not changed on recomposition.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = if (default.isDefault(2)) Modifier else modifier!!,
            enabled = default.isDefault(3) || enabled,
            readOnly = !default.isDefault(4) && readOnly,
            textStyle = if (default.isDefault(5)) TextStyle.Default else textStyle!!,
            keyboardOptions = if (default.isDefault(6)) KeyboardOptions.Default else keyboardOptions!!,
            keyboardActions = if (default.isDefault(7)) KeyboardActions.Default else keyboardActions!!,
            singleLine = single,
            maxLines = if (default.isDefault(9)) (if (single) 1 else Int.MAX_VALUE) else maxLines,
            minLines = if (default.isDefault(10)) 1 else minLines,
            visualTransformation = if (default.isDefault(11)) VisualTransformation.None else visualTransformation!!,
            onTextLayout = if (default.isDefault(12)) ({}) else onTextLayout!!,
            interactionSource = interactionSource,
            cursorBrush = if (default.isDefault(14)) SolidColor(Color.Black) else cursorBrush!!,
            decorationBox = if (default.isDefault(15)) ({ inner -> inner() }) else decoration(decorationBox),
        )
    }

    // A decompiled `(innerTextField, Composer, Int)` decoration object as a composable.
    private fun decoration(box: Any?): @androidx.compose.runtime.Composable (@androidx.compose.runtime.Composable () -> Unit) -> Unit {
        // A ComposableLambda is every FunctionN at once, and Kotlin's checked cast below would
        // take it for a Function2; its three-argument invoke is called directly.
        if (box is androidx.compose.runtime.internal.ComposableLambda) return { inner -> box(inner, currentComposer, 0) }
        @Suppress("UNCHECKED_CAST")
        val body = box as Function3<Any?, Composer, Int, Any?>
        return { inner -> body(inner, currentComposer, 0) }
    }
}
