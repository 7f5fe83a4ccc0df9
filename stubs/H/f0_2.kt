// H.f0_2 stands for the minified name of foundation's KeyboardActions; the call is its
// defaults constructor as R8 left it (onDone, onNext and the `$default` mask).
package H

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions

/** `KeyboardActions(onDone = …, onNext = …)`; set bits of [default] leave an action out. */
fun f0_2(
    onDone: ((KeyboardActionScope) -> Unit)?,
    onNext: ((KeyboardActionScope) -> Unit)?,
    default: Int,
): KeyboardActions = KeyboardActions(
    onDone = if (default and 1 != 0) null else onDone,
    onNext = if ((default shr 2) and 1 != 0) null else onNext,
)
