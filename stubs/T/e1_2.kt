// Stands for the minified name of androidx.compose.runtime.ProvidableCompositionLocal.
package T

/** A composition local the decompiled code reads through the composer. */
typealias e1_2 = androidx.compose.runtime.ProvidableCompositionLocal<*>
