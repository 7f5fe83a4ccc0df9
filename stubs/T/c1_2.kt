// Stands for the minified name of androidx.compose.ui.graphics.vector.PathBuilder (merged with
// other classes, hence the kind argument of its constructor).
package T

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode

/** A new path builder; [kind] picks the merged class and is 1 for the path builder. */
@Suppress("UNUSED_PARAMETER")
fun c1_2(kind: Int): PathBuilder = PathBuilder()

/** `close()`. */
fun PathBuilder.a(): PathBuilder = close()

/** `curveTo(x1, y1, x2, y2, x3, y3)`. */
fun PathBuilder.b(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float): PathBuilder =
    curveTo(x1, y1, x2, y2, x3, y3)

/** `curveToRelative(dx1, dy1, dx2, dy2, dx3, dy3)`. */
fun PathBuilder.c(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float): PathBuilder =
    curveToRelative(dx1, dy1, dx2, dy2, dx3, dy3)

/** `horizontalLineTo(x)`. */
fun PathBuilder.d(x: Float): PathBuilder = horizontalLineTo(x)

/** `horizontalLineToRelative(dx)`. */
fun PathBuilder.e(dx: Float): PathBuilder = horizontalLineToRelative(dx)

/** `lineTo(x, y)`. */
fun PathBuilder.f(x: Float, y: Float): PathBuilder = lineTo(x, y)

/** `lineToRelative(dx, dy)`. */
fun PathBuilder.g(dx: Float, dy: Float): PathBuilder = lineToRelative(dx, dy)

/** `moveTo(x, y)`. */
fun PathBuilder.h(x: Float, y: Float): PathBuilder = moveTo(x, y)

/** `reflectiveCurveTo(x1, y1, x2, y2)`. */
fun PathBuilder.i(x1: Float, y1: Float, x2: Float, y2: Float): PathBuilder = reflectiveCurveTo(x1, y1, x2, y2)

/** `reflectiveCurveToRelative(dx1, dy1, dx2, dy2)`. */
fun PathBuilder.j(dx1: Float, dy1: Float, dx2: Float, dy2: Float): PathBuilder =
    reflectiveCurveToRelative(dx1, dy1, dx2, dy2)

/** `verticalLineTo(y)`. */
fun PathBuilder.k(y: Float): PathBuilder = verticalLineTo(y)

/** `verticalLineToRelative(dy)`. */
fun PathBuilder.l(dy: Float): PathBuilder = verticalLineToRelative(dy)

/** `nodes`: the path built so far. */
val PathBuilder.p: List<PathNode>
    get() = nodes
