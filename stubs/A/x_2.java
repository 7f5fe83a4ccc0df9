// A.x_2 stands for a minified class of R8 outlines: `C` and `B` are RowScope/ColumnScope
// weight on an empty modifier, `p` starts a vector path with moveTo. Java, because the
// scope instances are internal to foundation-layout.
package A;

import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.PathBuilder;

public final class x_2 {
    private x_2() {}

    /** {@code Modifier.weight(weight)} in a Row (fill = true). */
    public static Modifier C(float weight) {
        return RowScopeInstance.INSTANCE.weight(Modifier.Companion, weight, true);
    }

    /** {@code Modifier.weight(1f)} in a Column (fill = true). */
    public static Modifier B() {
        return ColumnScopeInstance.INSTANCE.weight(Modifier.Companion, 1f, true);
    }

    /** A new path builder whose first command is {@code moveTo(x, y)}. */
    public static PathBuilder p(float x, float y) {
        PathBuilder builder = new PathBuilder();
        builder.moveTo(x, y);
        return builder;
    }
}
