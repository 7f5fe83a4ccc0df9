// Stands for the minified name of androidx.compose.ui.platform.CompositionLocalsKt.
package E0

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager

/** The platform composition locals. */
object y0_2 {
    /** `LocalFocusManager`. */
    @JvmField
    val g: ProvidableCompositionLocal<FocusManager> = LocalFocusManager
}
