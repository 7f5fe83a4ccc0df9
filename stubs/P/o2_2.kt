// P.o2_2 stands for the minified name of material3's TextFieldKt (the `TextField` composable).
package P

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation

object o2_2 {
    /** `TextField(String, onValueChange, …, shape, colors)` as compiled: 23 arguments, then the composer, three changed words and the `$default` mask. */
    @JvmStatic
    fun a(
        value: String, onValueChange: (String) -> Unit, modifier: Modifier?, enabled: Boolean,
        readOnly: Boolean, textStyle: TextStyle?, label: Any?, placeholder: Any?, leadingIcon: Any?,
        trailingIcon: Any?, prefix: Any?, suffix: Any?, supportingText: Any?, isError: Boolean,
        visualTransformation: VisualTransformation?, keyboardOptions: KeyboardOptions?,
        keyboardActions: KeyboardActions?, singleLine: Boolean, maxLines: Int, minLines: Int,
        interactionSource: MutableInteractionSource?, shape: Shape?, colors: TextFieldColors?,
        composer: Composer?, changed: Int, changed1: Int, changed2: Int, default: Int,
    ) = emit(composer) {
        val d = default
        val single = !d.isDefault(17) && singleLine
        // None of the three changed words is read here. material3's own TextField reads them to
        // skip comparing arguments the caller has marked as unchanged or stable, so this stub
        // compares, or recomposes, where the library would not.
        TextField(
            value = value,
            onValueChange = onValueChange,
            modifier = if (d.isDefault(2)) Modifier else modifier!!,
            enabled = d.isDefault(3) || enabled,
            readOnly = !d.isDefault(4) && readOnly,
            textStyle = if (d.isDefault(5)) LocalTextStyle.current else textStyle!!,
            label = slot(label),
            placeholder = slot(placeholder),
            leadingIcon = slot(leadingIcon),
            trailingIcon = slot(trailingIcon),
            prefix = slot(prefix),
            suffix = slot(suffix),
            supportingText = slot(supportingText),
            isError = !d.isDefault(13) && isError,
            visualTransformation = if (d.isDefault(14)) VisualTransformation.None else visualTransformation!!,
            keyboardOptions = if (d.isDefault(15)) KeyboardOptions.Default else keyboardOptions!!,
            keyboardActions = if (d.isDefault(16)) KeyboardActions.Default else keyboardActions!!,
            singleLine = single,
            maxLines = if (d.isDefault(18)) (if (single) 1 else Int.MAX_VALUE) else maxLines,
            minLines = if (d.isDefault(19)) 1 else minLines,
            interactionSource = interactionSource,
            shape = if (d.isDefault(21)) TextFieldDefaults.shape else shape!!,
            colors = if (d.isDefault(22)) TextFieldDefaults.colors() else colors!!,
        )
    }
}
