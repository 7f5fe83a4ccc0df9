package v0;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.AddKt;
import androidx.compose.material.icons.filled.MarkEmailUnreadKt;
import androidx.compose.material.icons.filled.SearchKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.room.util.StringUtil;

// v0.d_2 stands for a minified class into which R8 merged unrelated statics. Icon members
// only here (material-icons getters).
/**
 * Stands for the minified name of androidx.room.util.StringUtil (DAO members only), as called by
 * the Room {@code *_Impl} files.
 */
public final class d_2 {
    private d_2() {}

    /** {@code StringUtil.appendPlaceholders(sb, n)}: n comma-separated "?". */
    public static void m(StringBuilder sb, int n) {
        StringUtil.appendPlaceholders(sb, n);
    }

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
