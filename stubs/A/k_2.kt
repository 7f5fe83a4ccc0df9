// A.k_2 stands for the minified name of foundation-layout's Arrangement.
package A

import androidx.compose.foundation.layout.Arrangement

object k_2 {
    /** Arrangement.Start. */
    @JvmField
    val a: Arrangement.Horizontal = Arrangement.Start

    /** Arrangement.Top. */
    @JvmField
    val c: Arrangement.Vertical = Arrangement.Top
}
