package q2;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * Stands for the minified name of androidx.room.util.DBUtil (DAO members only), as called by the
 * Room {@code *_Impl} files.
 */
public final class f_2 {
    private f_2() {}

    /** {@code DBUtil.query(db, q, false, null)}. */
    public static Cursor R(RoomDatabase db, SupportSQLiteQuery q) {
        return DBUtil.query(db, q, false, null);
    }
}
