/*
 * Stores labels in the labels table, each with an int id, a name, a color string and an unread
 * count. upsertAll writes a batch in one transaction and clearAll empties the table. all returns a
 * Flow that re-runs its query whenever the labels table changes, while allOnce runs the same query
 * a single time; both sort by lower(name). nameOf looks up one name by id and returns null when
 * nothing is found.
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

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class LabelDao_Impl implements LabelDao {
    private final RoomDatabase __db;

    /**
     * Inserts each label and, when the INSERT hits a uniqueness conflict, falls back to the UPDATE
     * keyed by id, so sending a label again replaces its name, color and unread count.
     */
    private final EntityUpsertionAdapter<LabelEntity> __upsertionAdapterOfLabelEntity;

    /**
     * DELETE with no WHERE clause and no parameters, shared by every clearAll call.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearAll;

    public LabelDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__upsertionAdapterOfLabelEntity = new EntityUpsertionAdapter<LabelEntity>(new EntityInsertionAdapter<LabelEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "INSERT INTO `labels` (`id`,`name`,`color`,`unread`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final LabelEntity entity) {
                // Parameter order matches the INSERT column list: id 1, name 2, color 3, unread 4.
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getName());
                statement.bindString(3, entity.getColor());
                statement.bindLong(4, entity.getUnread());
            }
        }, new EntityDeletionOrUpdateAdapter<LabelEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "UPDATE `labels` SET `id` = ?,`name` = ?,`color` = ?,`unread` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final LabelEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getName());
                statement.bindString(3, entity.getColor());
                statement.bindLong(4, entity.getUnread());
                // Index 5 is the WHERE id, the same value as index 1; for id 42 both carry 42.
                statement.bindLong(5, entity.getId());
            }
        });
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM labels";
            }
        };
    }

    @Override
    public Object upsertAll(final List<LabelEntity> labels,
            final Continuation<? super Unit> $completion) {
        // true routes the callable through Room's transaction path, and the explicit begin/end
        // below makes the batch all-or-nothing: if the third of five labels fails, the first two
        // are rolled back too.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // The adapter walks the list in order, one INSERT-or-UPDATE per label; an
                    // empty list runs nothing and still commits.
                    __upsertionAdapterOfLabelEntity.upsert(labels);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object clearAll(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // The statement has no bindings, so it can be executed straight after acquire; the
                // outer finally returns it even if the delete throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
                try {
                    __db.beginTransaction();
                    try {
                        // The affected row count is ignored; clearing an already empty table is
                        // not an error.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfClearAll.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Flow<List<LabelEntity>> all() {
        // lower(name) makes the order ignore letter case: "apple", "Banana", "cherry" keep that
        // order instead of "Banana" coming first as plain byte order would put it.
        final String _sql = "SELECT * FROM labels ORDER BY lower(name)";
        // Zero bind arguments; this query object lives as long as the Flow, not just one run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The Flow watches the labels table: each write to it, such as upsertAll or clearAll,
        // makes the callable run again and emit a fresh list. Every run reuses the statement, so
        // the cursor is closed per run but the statement is not released here.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"labels"}, new Callable<List<LabelEntity>>() {
            @Override
            @NonNull
            public List<LabelEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
                    final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
                    // getCount sizes the list up front; an empty table yields an empty list, never
                    // null.
                    final List<LabelEntity> _result = new ArrayList<LabelEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LabelEntity _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpColor;
                        _tmpColor = _cursor.getString(_cursorIndexOfColor);
                        final int _tmpUnread;
                        _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
                        _item = new LabelEntity(_tmpId,_tmpName,_tmpColor,_tmpUnread);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Release of the pooled query is left to finalize, since any later re-run of the Flow
            // still needs it.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Object allOnce(final Continuation<? super List<LabelEntity>> $completion) {
        // Same query and row mapping as all, for a one-time snapshot; here the statement is
        // released after this single run.
        final String _sql = "SELECT * FROM labels ORDER BY lower(name)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LabelEntity>>() {
            @Override
            @NonNull
            public List<LabelEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
                    final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
                    final List<LabelEntity> _result = new ArrayList<LabelEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LabelEntity _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpColor;
                        _tmpColor = _cursor.getString(_cursorIndexOfColor);
                        final int _tmpUnread;
                        _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
                        _item = new LabelEntity(_tmpId,_tmpName,_tmpColor,_tmpUnread);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object nameOf(final int id, final Continuation<? super String> $completion) {
        // Only the name column is selected, so the cursor below reads it at index 0 rather than
        // looking it up by name.
        final String _sql = "SELECT name FROM labels WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
            @Override
            @Nullable
            public String call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final String _result;
                    // Both a missing id and a stored NULL name come back as null, so the result
                    // alone cannot tell the two apart.
                    if (_cursor.moveToFirst()) {
                        final String _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Empty because id and unread are ints and name and color are strings, so no type converters
     * are involved.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
