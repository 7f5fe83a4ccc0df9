package B

// B.c_2 stands for the minified name of foundation's LazyItemScope.

typealias c_2 = androidx.compose.foundation.lazy.LazyItemScope
