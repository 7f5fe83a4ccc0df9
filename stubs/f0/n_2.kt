// Stands for the minified name of androidx.compose.ui.Modifier.Companion.
package f0

/** The modifier companion. */
object n_2 {
    /** `Modifier`: the empty modifier every chain starts from. */
    @JvmField
    val b: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier
}
