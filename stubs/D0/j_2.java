// Stands for the minified name of androidx.compose.ui.node.ComposeUiNode.Companion. The library
// marks ComposeUiNode @PublishedApi internal, so Kotlin code outside it can't name it; Java reads
// the same public members.
package D0;

import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** The layout-node factory and setters an inlined {@code Layout} hands to the composer. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class j_2 {
    private j_2() {}

    /** {@code Constructor}: makes a layout node. */
    public static final Function0<Object> b = (Function0) ComposeUiNode.Companion.getConstructor();

    /** {@code SetModifier}. */
    public static final Function2<Object, Object, Unit> d = (Function2) ComposeUiNode.Companion.getSetModifier();

    /** {@code SetResolvedCompositionLocals}. */
    public static final Function2<Object, Object, Unit> e = (Function2) ComposeUiNode.Companion.getSetResolvedCompositionLocals();

    /** {@code SetMeasurePolicy}. */
    public static final Function2<Object, Object, Unit> f = (Function2) ComposeUiNode.Companion.getSetMeasurePolicy();

    /** {@code SetCompositeKeyHash}. */
    public static final Function2<Object, Integer, Unit> g = (Function2) ComposeUiNode.Companion.getSetCompositeKeyHash();
}
