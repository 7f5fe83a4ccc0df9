// P.i0_2 stands for the minified name of material3's ColorSchemeKt (LocalColorScheme). Java,
// because the composition local is internal to material3.
package P;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public final class i0_2 {
    private i0_2() {}

    /** LocalColorScheme. */
    public static final ProvidableCompositionLocal<ColorScheme> a = ColorSchemeKt.getLocalColorScheme();
}
