/*
 * Keeps one folder_sync row per folder name, holding that folder's uidValidity, uidNext and
 * syncedAtMs values. upsert writes a whole row, get reads one row back or null when the folder has
 * none, and clear deletes the row of one folder. All three hand their work to
 * CoroutinesRoom.execute, so callers suspend and receive the result through the Continuation
 * argument. The three fields set in the constructor are the only state shared between calls.
 */
package com.ixvevio.classic.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;

import androidx.room.CoroutinesRoom;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room access to the folder_sync table, one row per folder. Every write runs inside
 * a CoroutinesRoom.execute transaction and also opens its own transaction. A failure before
 * setTransactionSuccessful therefore rolls the statement back.
 */
public final class FolderSyncDao_Impl implements FolderSyncDao {
    private final RoomDatabase __db;

    /**
     * Tries the INSERT first and, when it fails on a uniqueness conflict, runs the UPDATE instead,
     * so a folder that already has a row is overwritten rather than duplicated.
     */
    private final EntityUpsertionAdapter<FolderSyncEntity> __upsertionAdapterOfFolderSyncEntity;

    /**
     * One compiled DELETE reused across clear calls; acquire and release must be paired so that
     * later calls can take it again.
     */
    private final SharedSQLiteStatement __preparedStmtOfClear;

    public FolderSyncDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__upsertionAdapterOfFolderSyncEntity = new EntityUpsertionAdapter<FolderSyncEntity>(new EntityInsertionAdapter<FolderSyncEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "INSERT INTO `folder_sync` (`folder`,`uidValidity`,`uidNext`,`syncedAtMs`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final FolderSyncEntity entity) {
                // Parameter indexes follow the column list in createQuery: folder at 1 through
                // syncedAtMs at 4.
                statement.bindString(1, entity.getFolder());
                statement.bindLong(2, entity.getUidValidity());
                statement.bindLong(3, entity.getUidNext());
                statement.bindLong(4, entity.getSyncedAtMs());
            }
        }, new EntityDeletionOrUpdateAdapter<FolderSyncEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // The row is found by its folder value, and every column, folder included, is
                // rewritten from the entity.
                return "UPDATE `folder_sync` SET `folder` = ?,`uidValidity` = ?,`uidNext` = ?,`syncedAtMs` = ? WHERE `folder` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final FolderSyncEntity entity) {
                statement.bindString(1, entity.getFolder());
                statement.bindLong(2, entity.getUidValidity());
                statement.bindLong(3, entity.getUidNext());
                statement.bindLong(4, entity.getSyncedAtMs());
                // Index 5 fills the WHERE clause, so the same folder string is bound twice; for
                // folder "INBOX" both index 1 and index 5 carry "INBOX".
                statement.bindString(5, entity.getFolder());
            }
        });
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM folder_sync WHERE folder = ?";
            }
        };
    }

    @Override
    public Object upsert(final FolderSyncEntity state,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // A single entity, so exactly one INSERT or, on conflict, one UPDATE runs
                    // inside the transaction.
                    __upsertionAdapterOfFolderSyncEntity.upsert(state);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object clear(final String folder, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // Binding happens before the transaction opens; the outer finally hands the
                // statement back even when the delete throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
                int _argIndex = 1;
                _stmt.bindString(_argIndex, folder);
                try {
                    __db.beginTransaction();
                    try {
                        // Deleting a folder that has no row changes nothing and still completes
                        // normally.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfClear.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object get(final String folder,
            final Continuation<? super FolderSyncEntity> $completion) {
        // One bind argument, the folder name; the pooled query object taken here is released
        // inside call once the cursor is closed.
        final String _sql = "SELECT * FROM folder_sync WHERE folder = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, folder);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // false means a plain read, not wrapped in a transaction.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FolderSyncEntity>() {
            @Override
            @Nullable
            public FolderSyncEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are looked up by name, so the order of columns returned by SELECT *
                    // does not matter; a missing column throws instead of reading the wrong one.
                    final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
                    final int _cursorIndexOfUidValidity = CursorUtil.getColumnIndexOrThrow(_cursor, "uidValidity");
                    final int _cursorIndexOfUidNext = CursorUtil.getColumnIndexOrThrow(_cursor, "uidNext");
                    final int _cursorIndexOfSyncedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedAtMs");
                    final FolderSyncEntity _result;
                    // Only the first matching row is read; an empty cursor gives null, which is
                    // why call is marked Nullable.
                    if (_cursor.moveToFirst()) {
                        final String _tmpFolder;
                        _tmpFolder = _cursor.getString(_cursorIndexOfFolder);
                        final long _tmpUidValidity;
                        _tmpUidValidity = _cursor.getLong(_cursorIndexOfUidValidity);
                        final long _tmpUidNext;
                        _tmpUidNext = _cursor.getLong(_cursorIndexOfUidNext);
                        final long _tmpSyncedAtMs;
                        _tmpSyncedAtMs = _cursor.getLong(_cursorIndexOfSyncedAtMs);
                        _result = new FolderSyncEntity(_tmpFolder,_tmpUidValidity,_tmpUidNext,_tmpSyncedAtMs);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Release after close returns the query to Room's pool; it must not be used
                    // again afterwards, so it is released here and nowhere else in this method.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * No type converters are needed because every column maps to a String or a long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
