// A.e_2 stands for a minified name that R8 gave to merged foundation-layout classes:
// SpacerKt (`a` Spacer) and WindowInsetsPadding_androidKt (`g` imePadding).
package A

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object e_2 {
    /** `Spacer(modifier)` as compiled (R8 put the composer first). */
    @JvmStatic
    fun a(composer: Composer?, modifier: Modifier) = P.emit(composer) { Spacer(modifier) }

    /** `Modifier.imePadding()`. */
    @JvmStatic
    fun g(modifier: Modifier): Modifier = modifier.imePadding()
}
