// Stands for the minified name of androidx.compose.runtime.State.
package T

/** A read-only snapshot state. */
typealias d1_2 = androidx.compose.runtime.State<*>
