// A.t0_2 and A.RowScope stand for the minified name of foundation-layout's RowScope.
package A

typealias t0_2 = androidx.compose.foundation.layout.RowScope
typealias RowScope = androidx.compose.foundation.layout.RowScope
