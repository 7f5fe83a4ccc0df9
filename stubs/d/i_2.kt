// Stands for the minified name of androidx.activity.compose.ManagedActivityResultLauncher.
package d

import androidx.activity.compose.ManagedActivityResultLauncher

/** A launcher remembered in the composition. */
typealias i_2 = ManagedActivityResultLauncher<*, *>

/** `launch(input)`. */
@Suppress("UNCHECKED_CAST")
fun ManagedActivityResultLauncher<*, *>.a(input: Any?) {
    (this as ManagedActivityResultLauncher<Any?, *>).launch(input)
}
