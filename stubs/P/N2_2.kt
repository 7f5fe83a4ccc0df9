// P.N2_2 stands for the minified name of material3's Shapes; its field `e` as an extension.
package P

import androidx.compose.foundation.shape.CornerBasedShape

/** The theme's shapes. */
typealias N2_2 = androidx.compose.material3.Shapes

/** Field `e`: extraLarge. */
val N2_2.e: CornerBasedShape get() = extraLarge
