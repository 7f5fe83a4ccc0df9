// Stands for the minified name of androidx.compose.runtime.MutableState.
package T

import androidx.compose.runtime.MutableState

/** A snapshot state the decompiled code reads and writes through its getter and setter. */
typealias e0_2 = MutableState<*>

/** The state's `getValue()`. */
fun MutableState<*>.getValue(): Any? = value

/** The state's `setValue(value)`. */
@Suppress("UNCHECKED_CAST")
fun MutableState<*>.setValue(value: Any?) {
    (this as MutableState<Any?>).value = value
}
