// Stands for the minified name of androidx.compose.ui.focus.FocusState.
package k0

/** `FocusState`. */
typealias r_2 = androidx.compose.ui.focus.FocusState
