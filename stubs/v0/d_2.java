package v0;

import androidx.room.util.StringUtil;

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
}
