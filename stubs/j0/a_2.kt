// j0.a_2 stands for the minified name of foundation's ScrollKt.
package j0

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object a_2 {
    /** `rememberScrollState()` on the caller's composer. */
    @JvmStatic
    fun k(composer: Composer?): ScrollState = P.produce(composer) { rememberScrollState() }

    /** `Modifier.verticalScroll(state)` with the default flags and fling. */
    @JvmStatic
    fun l(modifier: Modifier, state: ScrollState): Modifier = modifier.verticalScroll(state)
}
