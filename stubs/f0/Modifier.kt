// Stands for androidx.compose.ui.Modifier under its real name in the minified package, as far as
// the decompiled code uses it: the companion, the empty modifier.
package f0

/** `Modifier` as a qualifier. */
object Modifier {
    /** `Modifier.Companion`. */
    @JvmField
    val Companion: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier
}
