// P.x3_2 stands for the minified name of material3's SwipeToDismissBoxState. Its field `b`
// (the internal anchored-drag state) and that state's field `k_3` (the offset state) are
// read through the public API.
package P

import androidx.compose.runtime.State

/** The state of a swipe-to-dismiss box. */
typealias x3_2 = androidx.compose.material3.SwipeToDismissBoxState

/** Field `b`: the box's drag state; the public state object stands in for it. */
val x3_2.b: x3_2 get() = this

/** Field `k_3` of the drag state: the current offset as a snapshot-read state, NaN before the first layout. */
val x3_2.k_3: State<Float>
    get() = object : State<Float> {
        override val value: Float
            get() = try {
                requireOffset()
            } catch (e: IllegalStateException) {
                Float.NaN
            }
    }
