// Stand for the minified names of kotlin.jvm.functions.Function0 to Function3.
package h3

/** `Function0`. */
typealias a_2 = Function0<Any?>

/** `Function1`. */
typealias c_2 = Function1<Any?, Any?>

/** `Function2`. */
typealias e_2 = Function2<Any?, Any?, Any?>

/** `Function3`. */
typealias f_2 = Function3<Any?, Any?, Any?, Any?>
