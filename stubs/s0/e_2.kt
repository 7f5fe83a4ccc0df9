// Stands for the minified name of androidx.compose.ui.graphics.vector.ImageVector.
package s0

/** `ImageVector`. */
typealias e_2 = androidx.compose.ui.graphics.vector.ImageVector
