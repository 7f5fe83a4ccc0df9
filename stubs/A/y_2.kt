// A.y_2 stands for the minified name of foundation-layout's ColumnScope.
package A

typealias y_2 = androidx.compose.foundation.layout.ColumnScope
