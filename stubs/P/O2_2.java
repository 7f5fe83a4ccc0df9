// P.O2_2 stands for the minified name of material3's ShapesKt (LocalShapes). Java, because the
// composition local is internal to material3.
package P;

import androidx.compose.material3.Shapes;
import androidx.compose.material3.ShapesKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public final class O2_2 {
    private O2_2() {}

    /** LocalShapes. */
    public static final ProvidableCompositionLocal<Shapes> a = ShapesKt.getLocalShapes();
}
