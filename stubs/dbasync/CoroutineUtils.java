package dbasync;

import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Stands for androidx.room.CoroutinesRoom under a made-up name, as called by the Room
 * {@code *_Impl} files.
 */
public final class CoroutineUtils {
    private CoroutineUtils() {}

    /** {@code CoroutinesRoom.execute(db, false, signal, callable, cont)}. */
    public static <R> Object execute(RoomDatabase db, CancellationSignal signal, Callable<R> callable,
            Continuation<? super R> cont) {
        return CoroutinesRoom.execute(db, false, signal, callable, cont);
    }

    /** {@code CoroutinesRoom.execute(db, true, callable, cont)}. */
    public static <R> Object withTransaction(RoomDatabase db, Callable<R> callable, Continuation<? super R> cont) {
        return CoroutinesRoom.execute(db, true, callable, cont);
    }

    /** {@code CoroutinesRoom.createFlow(db, false, tables, callable)}. */
    public static <R> Flow<R> createFlow(RoomDatabase db, String[] tables, Callable<R> callable) {
        return CoroutinesRoom.createFlow(db, false, tables, callable);
    }
}
