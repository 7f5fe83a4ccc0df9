// P.d4 stands for the minified name of material3's TypographyKt (LocalTypography). Java,
// because the composition local is internal to material3.
package P;

import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public final class d4 {
    private d4() {}

    /** LocalTypography. */
    public static final ProvidableCompositionLocal<Typography> a = TypographyKt.getLocalTypography();
}
