// A.t0_2 and A.RowScope stand for the minified name of foundation-layout's RowScope.
package A

/** The scope of a Row's (or a button's) content. */
typealias t0_2 = androidx.compose.foundation.layout.RowScope

/** The same scope under the real name (in a made-up package). */
typealias RowScope = androidx.compose.foundation.layout.RowScope
