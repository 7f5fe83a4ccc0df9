// Stands for the minified name of androidx.compose.ui.res.StringResources_androidKt (merged with
// two cached icon fields).
package h2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource

/** String resources read in the caller's composition. */
object G_2 {
    /** Cached "Filled.OpenInNew" icon, built on first use. */
    @JvmField
    var f: ImageVector? = null

    /** Cached "Filled.Share" icon, built on first use. */
    @JvmField
    var h: ImageVector? = null

    /** `stringResource(id)`. */
    @JvmStatic
    fun B(composer: Composer?, id: Int): String {
        val read: @Composable () -> String = { stringResource(id) }
        @Suppress("UNCHECKED_CAST")
        return (read as (Composer?, Int) -> String)(composer, 0)
    }
}
