// Stands for the minified name of androidx.compose.runtime.Composer.
package T

/** The composer every decompiled restart lambda receives. */
typealias n_2 = androidx.compose.runtime.Composer
