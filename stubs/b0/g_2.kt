// Stands for the minified name of androidx.compose.runtime.internal.ComposableLambdaKt.
package b0

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda

/** The composable-lambda helpers that take the caller's composer. */
object g_2 {
    /** `rememberComposableLambda(key, true, block)` in the caller's composition. */
    @JvmStatic
    fun b(key: Int, block: Any, composer: Composer): ComposableLambda {
        val remember: @Composable () -> ComposableLambda = { rememberComposableLambda(key, true, block) }
        @Suppress("UNCHECKED_CAST")
        return (remember as (Composer, Int) -> ComposableLambda)(composer, 0)
    }
}
