// Stands for the minified name of androidx.compose.ui.focus.FocusStateImpl (internal in the
// library, so its public interface FocusState takes its place).
package k0

import androidx.compose.ui.focus.FocusState

/** The focus state an onFocusChanged callback receives. */
typealias s_2 = FocusState

/** `isFocused`. */
fun FocusState.a(): Boolean = isFocused
