// Stands for the minified name of androidx.compose.runtime.ComposablesKt, merged with Updater and
// SnapshotStateKt.
package T

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.Updater
import androidx.compose.runtime.mutableStateOf

/** Helpers the inlined `Layout` and `remember` calls go through. */
object d_2 {
    /** `invalidApplier()`: the composer's applier is not the one a layout node needs. */
    @JvmStatic
    fun L(): Unit = error("Invalid applier")

    /** `Updater.set(value, block)`: applies [block] to the current node when [value] changed. */
    @JvmStatic
    fun <V> Z(composer: Composer, block: (Any?, V) -> Unit, value: V) {
        Updater<Any?>(composer).set(value, block)
    }

    /** `mutableStateOf(value, policy)`. */
    @JvmStatic
    fun Q(value: Any?, policy: SnapshotMutationPolicy<Any?>): MutableState<Any?> = mutableStateOf(value, policy)
}
