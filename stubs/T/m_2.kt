// Stands for the minified name of androidx.compose.runtime.Composer.Companion.
package T

/** The composer's companion. */
object m_2 {
    /** `Composer.Empty`: what `rememberedValue()` returns for a slot never written. */
    @JvmField
    val a: Any = androidx.compose.runtime.Composer.Empty
}
