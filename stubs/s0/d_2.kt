// Stands for the minified name of androidx.compose.ui.graphics.vector.ImageVector.Builder, made
// the way the material icons' `materialIcon` makes it (24 dp, 24x24 viewport) and filled the way
// their `materialPath` fills it.
package s0

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

/** An icon builder named [name], mirrored in right-to-left layouts when [autoMirror] is set. */
class d_2(name: String, autoMirror: Boolean) {
    private val builder = ImageVector.Builder(
        name = name,
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
        autoMirror = autoMirror,
    )

    /** `build()`. */
    fun b(): ImageVector = builder.build()

    companion object {
        /** `builder.addPath(nodes, fill = fill)` with the material defaults. */
        @JvmStatic
        fun a(builder: d_2, nodes: List<PathNode>, fill: Brush) {
            builder.builder.addPath(pathData = nodes, fill = fill)
        }
    }
}
