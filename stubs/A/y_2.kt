package A

// A.y_2 stands for the minified name of foundation-layout's ColumnScope.

typealias y_2 = androidx.compose.foundation.layout.ColumnScope
