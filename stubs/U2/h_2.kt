// Stands for the minified name of kotlin.Pair.
package U2

/** `Pair`. */
typealias h_2 = Pair<*, *>

/** `first`. */
val Pair<*, *>.p: Any?
    get() = first

/** `second`. */
val Pair<*, *>.q: Any?
    get() = second
