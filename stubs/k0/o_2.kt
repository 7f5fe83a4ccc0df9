// Stands for the minified name of androidx.compose.ui.focus.FocusRequester.
package k0

/** `FocusRequester`. */
typealias o_2 = androidx.compose.ui.focus.FocusRequester
