package sqltext;

import androidx.room.util.StringUtil;

/**
 * Stands for androidx.room.util.StringUtil under a made-up name, as called by the Room
 * {@code *_Impl} files.
 */
public final class CloseableUse {
    private CloseableUse() {}

    /** {@code StringUtil.appendPlaceholders(sb, n)}. */
    public static void appendPlaceholders(StringBuilder sb, int n) {
        StringUtil.appendPlaceholders(sb, n);
    }
}
