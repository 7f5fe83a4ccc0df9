package A3;

import android.os.CancellationSignal;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.SendKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

// A3.b_2 stands for a minified class into which R8 merged unrelated statics. Icon members
// only here (material-icons): the cached vectors that callers build in place, and the
// AutoMirrored Send getter.
/**
 * Stands for the minified name of androidx.room.CoroutinesRoom (DAO members only), as called by
 * the Room {@code *_Impl} files.
 */
public final class b_2 {
    private b_2() {}

    /** {@code CoroutinesRoom.execute(db, true, callable, cont)}: a write in a transaction. */
    public static <R> Object o(RoomDatabase db, Callable<R> callable, Continuation<? super R> cont) {
        return CoroutinesRoom.execute(db, true, callable, cont);
    }

    /** {@code CoroutinesRoom.execute(db, false, signal, callable, cont)}: a cancellable read. */
    public static <R> Object n(RoomDatabase db, CancellationSignal signal, Callable<R> callable,
            Continuation<? super R> cont) {
        return CoroutinesRoom.execute(db, false, signal, callable, cont);
    }

    /** {@code CoroutinesRoom.createFlow(db, false, tables, callable)}: a read that re-runs on change. */
    public static <R> Flow<R> j(RoomDatabase db, String[] tables, Callable<R> callable) {
        return CoroutinesRoom.createFlow(db, false, tables, callable);
    }

    /** Cache of the Filled.AlarmOff vector that SnoozeIconLambda builds. */
    public static ImageVector a_3;

    /** Cache of the Filled.ErrorOutline vector that the compose screen builds. */
    public static ImageVector d;

    /** Cache of the Filled.Menu vector that FoldersMenuIcon builds. */
    public static ImageVector f;

    /** Icons.AutoMirrored.Filled.Send. */
    public static ImageVector t() {
        return SendKt.getSend(Icons.AutoMirrored.Filled.INSTANCE);
    }
}
