// H.e0_2 stands for the minified name of foundation's KeyboardActionScope.
package H

typealias e0_2 = androidx.compose.foundation.text.KeyboardActionScope
