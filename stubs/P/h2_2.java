// P.h2_2 stands for the minified name of material3's TextFieldDefaults. Java, because the
// member it hands on to is internal to material3.
package P;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.material3.TextFieldDefaults;
import androidx.compose.runtime.Composer;

public final class h2_2 {
    private h2_2() {}

    /** The default text field colours of a colour scheme ({@code ColorScheme.defaultTextFieldColors}). */
    public static TextFieldColors d(ColorScheme colorScheme, Composer composer) {
        return TextFieldDefaults.INSTANCE.getDefaultTextFieldColors(colorScheme, composer, 0);
    }
}
