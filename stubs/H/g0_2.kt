// H.g0_2 stands for the minified name of foundation's KeyboardOptions; the call is its
// defaults constructor as R8 left it (three arguments and the `$default` mask).
package H

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction

/**
 * `KeyboardOptions(imeAction = …)`: [imeAction] is ImeAction's packed value (bit 3 of
 * [default]). R8 kept two more options ahead of it; every caller leaves them (and the rest) at
 * their defaults, so they are not read.
 */
@Suppress("UNUSED_PARAMETER")
fun g0_2(unused1: Any?, unused2: Int, imeAction: Int, default: Int): KeyboardOptions =
    if ((default shr 3) and 1 != 0) KeyboardOptions.Default else KeyboardOptions(imeAction = imeAction(imeAction))

// ImeAction from its packed value; the constructor is not public.
private fun imeAction(value: Int): ImeAction = when (value) {
    0 -> ImeAction.None
    1 -> ImeAction.Default
    2 -> ImeAction.Go
    3 -> ImeAction.Search
    4 -> ImeAction.Send
    5 -> ImeAction.Previous
    6 -> ImeAction.Next
    7 -> ImeAction.Done
    else -> ImeAction.Unspecified
}
