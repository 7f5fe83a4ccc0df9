// A.y_2 stands for the minified name of foundation-layout's ColumnScope.
package A

/** The scope of a Column's (or a dropdown menu's) content. */
typealias y_2 = androidx.compose.foundation.layout.ColumnScope
