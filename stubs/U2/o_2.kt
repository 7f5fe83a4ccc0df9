// Stands for the minified name of kotlin.Unit.
package U2

/** `Unit`. */
typealias o_2 = Unit

/** `Unit.INSTANCE`. */
val Unit.a: Unit
    get() = Unit
