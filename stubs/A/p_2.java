// A.p_2 stands for the minified name of foundation-layout's BoxKt. Java, because
// maybeCachedBoxMeasurePolicy is @PublishedApi internal (called by the inlined Box).
package A;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

public final class p_2 {
    private p_2() {}

    /** The measure policy of a Box with this content alignment. */
    public static MeasurePolicy e(Alignment alignment, boolean propagateMinConstraints) {
        return BoxKt.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints);
    }
}
