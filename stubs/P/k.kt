// P.k stands for the minified name of material3's TextButton, called from Kotlin source.
package P

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** material3 `TextButton` with its default colours, shape and padding. */
@Composable
fun k(onClick: () -> Any?, modifier: Modifier = Modifier, content: @Composable RowScope.() -> Unit) =
    TextButton(onClick = { onClick() }, modifier = modifier, content = content)
