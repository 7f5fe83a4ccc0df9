/*
 * Manages two tables: snoozes, holding an untilMs time for each folder and uid, and woken, holding
 * a wokeAt time for each folder and uid. Rows are written in batches by upsertAll and upsertWoken,
 * each keyed on the folder and uid pair. inFolder and wokenIn return Flows that re-query their
 * table after every write to it; due and nextDue read the snoozes whose time has come or the
 * earliest time left. remove deletes chosen uids of one folder, and pruneWoken drops woken rows
 * older than a cutoff.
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

import androidx.room.util.StringUtil;

public final class SnoozeDao_Impl implements SnoozeDao {
    private final RoomDatabase __db;

    /**
     * Inserts each snooze and on a uniqueness conflict updates the row with the same folder and
     * uid, so writing the same folder and uid again replaces its untilMs rather than adding a
     * second row.
     */
    private final EntityUpsertionAdapter<SnoozeEntity> __upsertionAdapterOfSnoozeEntity;

    /**
     * Same insert-then-update scheme for the woken table, with wokeAt as the column not used to
     * find the row.
     */
    private final EntityUpsertionAdapter<WokenEntity> __upsertionAdapterOfWokenEntity;

    /**
     * The prune DELETE is compiled once and shared; remove, whose SQL changes with the number of
     * uids, cannot use a shared statement and compiles its own.
     */
    private final SharedSQLiteStatement __preparedStmtOfPruneWoken;

    public SnoozeDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__upsertionAdapterOfSnoozeEntity = new EntityUpsertionAdapter<SnoozeEntity>(new EntityInsertionAdapter<SnoozeEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "INSERT INTO `snoozes` (`folder`,`uid`,`untilMs`) VALUES (?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final SnoozeEntity entity) {
                // Bind order follows the INSERT column list: folder 1, uid 2, untilMs 3.
                statement.bindString(1, entity.getFolder());
                statement.bindString(2, entity.getUid());
                statement.bindLong(3, entity.getUntilMs());
            }
        }, new EntityDeletionOrUpdateAdapter<SnoozeEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Rows are matched on folder and uid together, so the same uid under two folders
                // is two separate rows.
                return "UPDATE `snoozes` SET `folder` = ?,`uid` = ?,`untilMs` = ? WHERE `folder` = ? AND `uid` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final SnoozeEntity entity) {
                statement.bindString(1, entity.getFolder());
                statement.bindString(2, entity.getUid());
                statement.bindLong(3, entity.getUntilMs());
                // Indexes 4 and 5 feed the WHERE clause and repeat folder and uid from indexes 1
                // and 2.
                statement.bindString(4, entity.getFolder());
                statement.bindString(5, entity.getUid());
            }
        });
        this.__upsertionAdapterOfWokenEntity = new EntityUpsertionAdapter<WokenEntity>(new EntityInsertionAdapter<WokenEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "INSERT INTO `woken` (`folder`,`uid`,`wokeAt`) VALUES (?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final WokenEntity entity) {
                statement.bindString(1, entity.getFolder());
                statement.bindString(2, entity.getUid());
                statement.bindLong(3, entity.getWokeAt());
            }
        }, new EntityDeletionOrUpdateAdapter<WokenEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Mirrors the snoozes update: folder and uid locate the row, and all three columns
                // are rewritten.
                return "UPDATE `woken` SET `folder` = ?,`uid` = ?,`wokeAt` = ? WHERE `folder` = ? AND `uid` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final WokenEntity entity) {
                statement.bindString(1, entity.getFolder());
                statement.bindString(2, entity.getUid());
                statement.bindLong(3, entity.getWokeAt());
                statement.bindString(4, entity.getFolder());
                statement.bindString(5, entity.getUid());
            }
        });
        this.__preparedStmtOfPruneWoken = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Strictly less than: with before = 1000, a row with wokeAt 999 is deleted and one
                // with wokeAt 1000 stays.
                return "DELETE FROM woken WHERE wokeAt < ?";
            }
        };
    }

    @Override
    public Object upsertAll(final List<SnoozeEntity> rows,
            final Continuation<? super Unit> $completion) {
        // The whole list is upserted inside one transaction, so a failure partway leaves none of
        // the rows written; an empty list commits without changes.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Each row becomes one INSERT, or an UPDATE when its folder and uid pair
                    // already exists.
                    __upsertionAdapterOfSnoozeEntity.upsert(rows);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object upsertWoken(final List<WokenEntity> rows,
            final Continuation<? super Unit> $completion) {
        // Same all-or-nothing batch as upsertAll, applied to the woken table.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __upsertionAdapterOfWokenEntity.upsert(rows);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Flow<List<WokenEntity>> wokenIn(final String folder) {
        // folder is bound once here and stays bound for every re-run of the Flow, so watching a
        // different folder needs a new call.
        final String _sql = "SELECT * FROM woken WHERE folder = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, folder);
        // Only writes to woken re-trigger this Flow; snooze changes do not. The cursor is closed
        // after each run, while the statement is kept for the next.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"woken"}, new Callable<List<WokenEntity>>() {
            @Override
            @NonNull
            public List<WokenEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    final int _cursorIndexOfWokeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "wokeAt");
                    // A folder with no rows emits an empty list rather than null.
                    final List<WokenEntity> _result = new ArrayList<WokenEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final WokenEntity _item;
                        final String _tmpFolder;
                        _tmpFolder = _cursor.getString(_cursorIndexOfFolder);
                        final String _tmpUid;
                        _tmpUid = _cursor.getString(_cursorIndexOfUid);
                        final long _tmpWokeAt;
                        _tmpWokeAt = _cursor.getLong(_cursorIndexOfWokeAt);
                        _item = new WokenEntity(_tmpFolder,_tmpUid,_tmpWokeAt);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query is released when this callable is finalized, because every re-run
            // of the Flow reads through it.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flow<List<SnoozeEntity>> inFolder(final String folder) {
        // Same pattern as wokenIn, over the snoozes table filtered by folder.
        final String _sql = "SELECT * FROM snoozes WHERE folder = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, folder);
        // Any write to snoozes, for example by upsertAll or remove, makes this Flow emit the
        // folder's current rows.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"snoozes"}, new Callable<List<SnoozeEntity>>() {
            @Override
            @NonNull
            public List<SnoozeEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    final int _cursorIndexOfUntilMs = CursorUtil.getColumnIndexOrThrow(_cursor, "untilMs");
                    final List<SnoozeEntity> _result = new ArrayList<SnoozeEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SnoozeEntity _item;
                        final String _tmpFolder;
                        _tmpFolder = _cursor.getString(_cursorIndexOfFolder);
                        final String _tmpUid;
                        _tmpUid = _cursor.getString(_cursorIndexOfUid);
                        final long _tmpUntilMs;
                        _tmpUntilMs = _cursor.getLong(_cursorIndexOfUntilMs);
                        _item = new SnoozeEntity(_tmpFolder,_tmpUid,_tmpUntilMs);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Object due(final long now, final Continuation<? super List<SnoozeEntity>> $completion) {
        // untilMs <= now is inclusive and sorted earliest first: with now 1000 and rows at 900,
        // 1000 and 1100, the result is the 900 and 1000 rows in that order.
        final String _sql = "SELECT * FROM snoozes WHERE untilMs <= ? ORDER BY untilMs";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // now is compared with untilMs as given, so both must be on the same time scale.
        _statement.bindLong(_argIndex, now);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // A single read with the statement released in finally, so each due call takes and returns
        // its own query.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SnoozeEntity>>() {
            @Override
            @NonNull
            public List<SnoozeEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    final int _cursorIndexOfUntilMs = CursorUtil.getColumnIndexOrThrow(_cursor, "untilMs");
                    // Columns are looked up by name, which throws if the table lacks one, instead
                    // of relying on SELECT * order.
                    final List<SnoozeEntity> _result = new ArrayList<SnoozeEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SnoozeEntity _item;
                        final String _tmpFolder;
                        _tmpFolder = _cursor.getString(_cursorIndexOfFolder);
                        final String _tmpUid;
                        _tmpUid = _cursor.getString(_cursorIndexOfUid);
                        final long _tmpUntilMs;
                        _tmpUntilMs = _cursor.getLong(_cursorIndexOfUntilMs);
                        _item = new SnoozeEntity(_tmpFolder,_tmpUid,_tmpUntilMs);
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
    public Object nextDue(final Continuation<? super Long> $completion) {
        // MIN over an empty table still returns one row holding NULL, so the isNull branch below
        // is what yields null when no snoozes exist.
        final String _sql = "SELECT MIN(untilMs) FROM snoozes";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
            @Override
            @Nullable
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Long _result;
                    // With untilMs values 500 and 300 in the table, the single row holds 300 and
                    // the result is 300.
                    if (_cursor.moveToFirst()) {
                        final Long _tmp;
                        // A null result means there are no snoozes at all, not a time of zero.
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(0);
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

    @Override
    public Object remove(final String folder, final List<String> uids,
            final Continuation<? super Unit> $completion) {
        // Unlike the other writes, this SQL depends on uids.size() and is built and compiled
        // inside the callable on every call.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final StringBuilder _stringBuilder = new StringBuilder();
                _stringBuilder.append("DELETE FROM snoozes WHERE folder = ? AND uid IN (");
                // one bind placeholder per uid
                StringUtil.appendPlaceholders(_stringBuilder, uids.size());
                // For uids ["7", "9"] the text ends in "uid IN (?,?)", giving three placeholders
                // in all once folder is counted.
                final String _sql = _stringBuilder.append(")").toString();
                final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
                // folder takes index 1, so the uids start at 2: with two uids they land on 2 and
                // 3, matching the placeholders counted above.
                _stmt.bindString(1, folder);
                int _argIndex = 2;
                // Iteration order decides which placeholder each uid fills; it does not change
                // which rows go, because IN ignores position.
                for (String _item : uids) {
                    _stmt.bindString(_argIndex, _item);
                    _argIndex++;
                }
                // Compilation and binding happen before the transaction; only the DELETE itself
                // runs between begin and end.
                __db.beginTransaction();
                try {
                    // uids not present in the folder are simply not matched; the call does not
                    // report how many rows were removed.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object pruneWoken(final long before, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // The prune statement is taken from the shared slot and bound with the cutoff
                // before the transaction, then handed back in the outer finally.
                final SupportSQLiteStatement _stmt = __preparedStmtOfPruneWoken.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, before);
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfPruneWoken.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * No type converters are needed: folder and uid are strings and the time columns are longs.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
