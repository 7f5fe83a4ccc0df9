// Stands for the minified name of androidx.compose.runtime.Applier.
package T

/** The applier a composer builds its nodes with. */
typealias e_2 = androidx.compose.runtime.Applier<*>
