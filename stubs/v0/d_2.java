package v0;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.AddKt;
import androidx.compose.material.icons.filled.MarkEmailUnreadKt;
import androidx.compose.material.icons.filled.SearchKt;
import androidx.compose.ui.graphics.vector.ImageVector;

// v0.d_2 stands for a minified class into which R8 merged unrelated statics. Icon members
// only here (material-icons getters).
public final class d_2 {
    private d_2() {}

    /** Icons.Filled.Search. */
    public static ImageVector y() {
        return SearchKt.getSearch(Icons.Filled.INSTANCE);
    }

    /** Icons.Filled.Add. */
    public static ImageVector s() {
        return AddKt.getAdd(Icons.Filled.INSTANCE);
    }

    /** Icons.Filled.MarkEmailUnread. */
    public static ImageVector w() {
        return MarkEmailUnreadKt.getMarkEmailUnread(Icons.Filled.INSTANCE);
    }
}
