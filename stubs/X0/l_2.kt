// Stands for the minified name of R8's outline class for the Compose runtime: the compound-key-hash
// step of an inlined Layout.
package X0

import androidx.compose.runtime.Composer

/** Outlined code shared by the decompiled layouts. */
object l_2 {
    /**
     * The `SetCompositeKeyHash` step of `Layout`: remembers [hash] and applies [block] to the
     * current node with [value].
     */
    @JvmStatic
    fun y(hash: Int, composer: Composer, value: Int, block: (Any?, Int) -> Unit) {
        composer.updateRememberedValue(hash)
        composer.apply(value, block)
    }
}
