// Stands for the minified name of kotlin.text.StringsKt (StringsKt__StringsJVMKt).
package p3

/** String helpers. */
object k_2 {
    /** `isBlank()`. */
    @JvmStatic
    fun J(text: CharSequence): Boolean = text.isBlank()
}
