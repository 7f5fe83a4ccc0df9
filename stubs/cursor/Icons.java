package cursor;

import android.database.Cursor;
import androidx.room.util.CursorUtil;

/**
 * Stands for androidx.room.util.CursorUtil under a made-up name, as called by the Room
 * {@code *_Impl} files.
 */
public final class Icons {
    private Icons() {}

    /** {@code CursorUtil.getColumnIndexOrThrow(c, col)}. */
    public static int getColumnIndexOrThrow(Cursor c, String col) {
        return CursorUtil.getColumnIndexOrThrow(c, col);
    }
}
