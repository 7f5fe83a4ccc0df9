// B.c_2 stands for the minified name of foundation's LazyItemScope.
package B

/** The scope of a lazy list item. */
typealias c_2 = androidx.compose.foundation.lazy.LazyItemScope
