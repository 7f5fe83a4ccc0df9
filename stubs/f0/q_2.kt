// Stands for the minified name of androidx.compose.ui.Modifier.
package f0

/** `then(other)`: this modifier followed by [other]. */
fun androidx.compose.ui.Modifier.b(other: androidx.compose.ui.Modifier): androidx.compose.ui.Modifier = then(other)
