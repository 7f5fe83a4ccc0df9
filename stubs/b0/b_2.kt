// Stands for the minified name of androidx.compose.runtime.internal.ComposableLambdaImpl, built
// the way composableLambdaInstance builds it.
package b0

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * A composable lambda for a compiler-generated singleton: [block] takes the composer and the
 * changed bits after its own arguments, [key] is the lambda's group key.
 */
fun b_2(key: Int, block: Any, tracked: Boolean): ComposableLambda =
    composableLambdaInstance(key, tracked, block)
