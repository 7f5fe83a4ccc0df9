// A.l0_2 stands for the minified name of foundation-layout's PaddingValues.
package A

/** Padding values (a Scaffold's inner padding). */
typealias l0_2 = androidx.compose.foundation.layout.PaddingValues
