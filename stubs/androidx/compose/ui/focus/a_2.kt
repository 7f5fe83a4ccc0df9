// Stands for the minified name a_2 in androidx.compose.ui.focus: FocusRequesterModifierKt merged
// with FocusChangedModifierKt.
package androidx.compose.ui.focus

import androidx.compose.ui.Modifier

/** The focus modifiers. */
object a_2 {
    /** `modifier.focusRequester(focusRequester)`. */
    @JvmStatic
    fun a(modifier: Modifier, focusRequester: FocusRequester): Modifier = modifier.focusRequester(focusRequester)

    /** `modifier.onFocusChanged(onFocusChanged)`. */
    @JvmStatic
    fun b(modifier: Modifier, onFocusChanged: (FocusState) -> Unit): Modifier = modifier.onFocusChanged(onFocusChanged)
}
