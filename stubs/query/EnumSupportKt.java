package query;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * Stands for androidx.room.util.DBUtil under a made-up name, as called by the Room
 * {@code *_Impl} files.
 */
public final class EnumSupportKt {
    private EnumSupportKt() {}

    /** {@code DBUtil.query(db, q, false, null)}. */
    public static Cursor query(RoomDatabase db, SupportSQLiteQuery q) {
        return DBUtil.query(db, q, false, null);
    }
}
