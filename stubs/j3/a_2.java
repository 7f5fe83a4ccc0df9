package j3;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.DriveFileMoveKt;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material.icons.filled.StarOutlineKt;
import androidx.compose.material.icons.filled.WarningKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

// j3.a_2 stands for a minified class into which R8 merged unrelated statics. Icon members
// only here (material-icons getters); `v` and `H` are read from their callers (the "Move to…"
// menu item and the compose screen's error banner).
/**
 * Stands for the minified name of androidx.room.RoomDatabaseKt (DAO members only), as called by
 * ContactDao_Impl.
 */
public final class a_2 {
    private a_2() {}

    /** {@code RoomDatabaseKt.withTransaction(db, block, cont)}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object d0(RoomDatabase db, Function1<Continuation<Object>, Object> block, Continuation cont) {
        return RoomDatabaseKt.withTransaction(db, (Function1) block, cont);
    }

    /** Icons.Filled.Close. */
    public static ImageVector r() {
        return CloseKt.getClose(Icons.Filled.INSTANCE);
    }

    /** Icons.Filled.StarOutline. */
    public static ImageVector B() {
        return StarOutlineKt.getStarOutline(Icons.Filled.INSTANCE);
    }

    /** Icons.AutoMirrored.Filled.DriveFileMove (leading icon of "Move to…"). */
    public static ImageVector v() {
        return DriveFileMoveKt.getDriveFileMove(Icons.AutoMirrored.Filled.INSTANCE);
    }

    /** Icons.Filled.Warning (error banner). */
    public static ImageVector H() {
        return WarningKt.getWarning(Icons.Filled.INSTANCE);
    }
}
