package j3;

import android.database.Cursor;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Stands for the minified names of androidx.room.util.CursorUtil and androidx.room.RoomDatabaseKt
 * (DAO members only), as called by the Room {@code *_Impl} files.
 */
public final class a_2 {
    private a_2() {}

    /** {@code CursorUtil.getColumnIndexOrThrow(c, col)}. */
    public static int u(Cursor c, String col) {
        return CursorUtil.getColumnIndexOrThrow(c, col);
    }

    /** {@code RoomDatabaseKt.withTransaction(db, block, cont)}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object d0(RoomDatabase db, Function1<Continuation<Object>, Object> block, Continuation cont) {
        return RoomDatabaseKt.withTransaction(db, (Function1) block, cont);
    }
}
