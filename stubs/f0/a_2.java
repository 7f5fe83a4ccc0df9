// Stands for the minified name of androidx.compose.ui.ComposedModifierKt. materializeModifier is
// @PublishedApi internal in the library, so Kotlin code outside it can't call it; Java calls the
// same public method.
package f0;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

/** Modifier materialization for an inlined {@code Layout}. */
public final class a_2 {
    private a_2() {}

    /** {@code composer.materializeModifier(modifier)}. */
    public static Modifier d(Composer composer, Modifier modifier) {
        return ComposedModifierKt.materializeModifier(composer, modifier);
    }
}
