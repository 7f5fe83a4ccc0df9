package j3;

import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * j3.a_2 stands for a minified class into which R8 merged unrelated statics; only
 * androidx.room.RoomDatabaseKt's withTransaction is left here, as ContactDao_Impl calls it.
 */
public final class a_2 {
    private a_2() {}

    /** {@code RoomDatabaseKt.withTransaction(db, block, cont)}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object d0(RoomDatabase db, Function1<Continuation<Object>, Object> block, Continuation cont) {
        return RoomDatabaseKt.withTransaction(db, (Function1) block, cont);
    }
}
