package A3;

import androidx.compose.ui.graphics.vector.ImageVector;

// A3.b_2 stands for a minified class into which R8 merged unrelated statics. Icon members
// only here: the cached material-icons vectors that callers build in place.
public final class b_2 {
    private b_2() {}

    /** Cache of the Filled.AlarmOff vector that SnoozeIconLambda builds. */
    public static ImageVector a_3;

    /** Cache of the Filled.ErrorOutline vector that the compose screen builds. */
    public static ImageVector d;

    /** Cache of the Filled.Menu vector that FoldersMenuIcon builds. */
    public static ImageVector f;
}
