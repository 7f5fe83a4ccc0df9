// P.g0_2 stands for the minified name of material3's ColorScheme; its fields, named in
// constructor order, as extensions (colours packed, except `s`, which Kotlin source reads as a Color).
package P

import androidx.compose.ui.graphics.Color

/** The theme's colour scheme. */
typealias g0_2 = androidx.compose.material3.ColorScheme

/** Field `a`: primary, packed. */
val g0_2.a: Long get() = primary.packed()

/** Field `q`: onSurface, packed. */
val g0_2.q: Long get() = onSurface.packed()

/** Field `s`: onSurfaceVariant. */
val g0_2.s: Color get() = onSurfaceVariant

/** Field `w`: error, packed. */
val g0_2.w: Long get() = error.packed()

/** Field `y`: errorContainer, packed. */
val g0_2.y: Long get() = errorContainer.packed()

/** Field `z`: onErrorContainer, packed. */
val g0_2.z: Long get() = onErrorContainer.packed()

/** Field `A`: outline, packed. */
@get:JvmName("get_A")
val g0_2.A: Long get() = outline.packed()
