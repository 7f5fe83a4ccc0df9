// H.e0_2 stands for the minified name of foundation's KeyboardActionScope.
package H

/** The scope of a keyboard action. */
typealias e0_2 = androidx.compose.foundation.text.KeyboardActionScope
