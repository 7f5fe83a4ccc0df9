// Stands for the minified name of androidx.compose.ui.focus.FocusManager.
package k0

/** `FocusManager`. */
typealias f_2 = androidx.compose.ui.focus.FocusManager
