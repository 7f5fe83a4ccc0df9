// B.c_2 stands for the minified name of foundation's LazyItemScope.
package B

typealias c_2 = androidx.compose.foundation.lazy.LazyItemScope
