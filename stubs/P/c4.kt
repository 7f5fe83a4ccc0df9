// P.c4 stands for the minified name of material3's Typography; its fields, named in
// constructor order, as extensions.
package P

import androidx.compose.ui.text.TextStyle

/** The theme's typography. */
typealias c4 = androidx.compose.material3.Typography

/** Field `h`: titleMedium. */
val c4.h: TextStyle get() = titleMedium

/** Field `j`: bodyLarge. */
val c4.j: TextStyle get() = bodyLarge

/** Field `k`: bodyMedium. */
val c4.k: TextStyle get() = bodyMedium

/** Field `l`: bodySmall. */
val c4.l: TextStyle get() = bodySmall

/** Field `m`: labelLarge. */
val c4.m: TextStyle get() = labelLarge
