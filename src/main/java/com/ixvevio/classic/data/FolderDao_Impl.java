/*
 * Keeps a local folders table in a Room database with one row per folder name, holding type,
 * separator, unseen and total counts, and an updatedAt value. Writes are suspending calls, each in
 * its own transaction. Upsert inserts a folder, or updates the row with that name when the insert
 * clashes. clearAll empties the table. adjustUnseen shifts a folder's unseen count by a signed
 * delta, clamped at zero. Reads include a Flow that reruns whenever the folders table changes,
 * ordered with INBOX first and known folder types next. One-shot reads return all rows, rows
 * updated since a value, one folder by name, or the sorted names. Every reader maps cursor columns
 * by name into FolderEntity, except names, which reads a single string column.
 */
package com.ixvevio.classic.data;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;



import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;


public final class FolderDao_Impl implements FolderDao {
  private final RoomDatabase __db;

  /**
   * Pairs an INSERT with an UPDATE. The upsertion adapter tries the insert first and, if it fails
   * on a unique constraint, runs the update for the same entity. A new name therefore gets a new
   * row, and an existing name has all its other fields overwritten.
   */
  private final EntityUpsertionAdapter<FolderEntity> __upsertionAdapterOfFolderEntity;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  /**
   * Backs adjustUnseen. It is compiled once and reused for every delta.
   */
  private final SharedSQLiteStatement __preparedStmtOfAdjustUnseen;

  public FolderDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__upsertionAdapterOfFolderEntity = new EntityUpsertionAdapter<FolderEntity>(new EntityInsertionAdapter<FolderEntity>(__db) {
      @Override
      public String createQuery() {
        // This is a plain INSERT without OR REPLACE. A clash therefore throws and lets the adapter
        // fall through to the update, rather than deleting the old row.
        return "INSERT INTO `folders` (`name`,`type`,`separator`,`unseen`,`total`,`updatedAt`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final FolderEntity entity) {
        statement.bindString(1, entity.getName());
        statement.bindString(2, entity.getType());
        statement.bindString(3, entity.getSeparator());
        // unseen and total are ints widened to long for binding; updatedAt is already a long.
        statement.bindLong(4, entity.getUnseen());
        statement.bindLong(5, entity.getTotal());
        statement.bindLong(6, entity.getUpdatedAt());
      }
    }, new EntityDeletionOrUpdateAdapter<FolderEntity>(__db) {
      @Override
      public String createQuery() {
        // name is set to its own value and also used as the WHERE key. The update therefore never
        // renames a folder; the row to change is found by name alone.
        return "UPDATE `folders` SET `name` = ?,`type` = ?,`separator` = ?,`unseen` = ?,`total` = ?,`updatedAt` = ? WHERE `name` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final FolderEntity entity) {
        statement.bindString(1, entity.getName());
        statement.bindString(2, entity.getType());
        statement.bindString(3, entity.getSeparator());
        statement.bindLong(4, entity.getUnseen());
        statement.bindLong(5, entity.getTotal());
        statement.bindLong(6, entity.getUpdatedAt());
        // Placeholder 7 repeats the name for the WHERE clause. Without it, the filter would be
        // left unbound.
        statement.bindString(7, entity.getName());
      }
    });
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE, so every folder row is removed.
        return "DELETE FROM folders";
      }
    };
    this.__preparedStmtOfAdjustUnseen = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the signed delta and the second is the folder name. MAX(0, ...)
        // clamps at zero: with unseen 3, a delta of -5 stores 0 rather than -2, and a delta of 2
        // stores 5. A name with no row updates nothing and raises no error.
        return "UPDATE folders SET unseen = MAX(0, unseen + ?) WHERE name = ?";
      }
    };
  }

  @Override
  public Object upsert(final FolderEntity folder,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If both the insert and the fallback update fail, the exception skips
          // setTransactionSuccessful and the transaction rolls back.
          __upsertionAdapterOfFolderEntity.upsert(folder);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertAll(final List<FolderEntity> folders,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All folders are upserted in one transaction, so a failure on any one leaves none of
          // the batch written. An empty list commits with no change.
          __upsertionAdapterOfFolderEntity.upsert(folders);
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
      public Unit call() throws Exception {
        // This statement takes no arguments. It is acquired before the delete and released in the
        // outer finally even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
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
          __preparedStmtOfClearAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object adjustUnseen(final String name, final int delta,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfAdjustUnseen.acquire();
        int _argIndex = 1;
        // The delta is bound first because the SQL reads unseen + ? before WHERE name = ?.
        // Swapping the two binds would add the name to the count and filter by a number.
        _stmt.bindLong(_argIndex, delta);
        _argIndex = 2;
        _stmt.bindString(_argIndex, name);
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
          __preparedStmtOfAdjustUnseen.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public kotlinx.coroutines.flow.Flow all() {
    // The CASE gives each row a rank, and name breaks ties alphabetically. A folder literally
    // named INBOX ranks 0 whatever its type. Other folders rank by type: INBOX 1, SENT 2, ARCHIVE
    // 3, DRAFTS 4, TRASH 5, JUNK 6, anything else 7. For example, Work (no special type), Sent
    // (SENT), INBOX and Bin (TRASH) come back as INBOX, Sent, Bin, Work.
    final String _sql = "SELECT * FROM folders ORDER BY CASE WHEN name = 'INBOX' THEN 0 WHEN type = 'INBOX' THEN 1 WHEN type = 'SENT' THEN 2 WHEN type = 'ARCHIVE' THEN 3 WHEN type = 'DRAFTS' THEN 4 WHEN type = 'TRASH' THEN 5 WHEN type = 'JUNK' THEN 6 ELSE 7 END, name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flow watches only the folders table. It emits a new full list after each committed
    // change there, including the count changes made by adjustUnseen.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"folders"}, new Callable<List<FolderEntity>>() {
      @Override
      public List<FolderEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfSeparator = CursorUtil.getColumnIndexOrThrow(_cursor, "separator");
          final int _cursorIndexOfUnseen = CursorUtil.getColumnIndexOrThrow(_cursor, "unseen");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          // The list is presized from the row count. An empty table gives an empty list.
          final List<FolderEntity> _result = new ArrayList<FolderEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FolderEntity _item;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpSeparator;
            _tmpSeparator = _cursor.getString(_cursorIndexOfSeparator);
            final int _tmpUnseen;
            // unseen and total are read as int and updatedAt as long, matching FolderEntity's
            // constructor parameters.
            _tmpUnseen = _cursor.getInt(_cursorIndexOfUnseen);
            final int _tmpTotal;
            _tmpTotal = _cursor.getInt(_cursorIndexOfTotal);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _item = new FolderEntity(_tmpName,_tmpType,_tmpSeparator,_tmpUnseen,_tmpTotal,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object stays acquired for the life of the flow, because every rerun reuses it.
      // It is released only when this callable is finalized.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object allOnce(final Continuation<? super List<FolderEntity>> $completion) {
    // Unlike all(), this read uses plain name order with no special ranking for INBOX or folder
    // types.
    final String _sql = "SELECT * FROM folders ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal,
      new Callable<List<FolderEntity>>() {
        @Override
        public List<FolderEntity> call() throws Exception {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfSeparator = CursorUtil.getColumnIndexOrThrow(_cursor, "separator");
            final int _cursorIndexOfUnseen = CursorUtil.getColumnIndexOrThrow(_cursor, "unseen");
            final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final List<FolderEntity> _result = new ArrayList<FolderEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final FolderEntity _item;
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final String _tmpType;
              _tmpType = _cursor.getString(_cursorIndexOfType);
              final String _tmpSeparator;
              _tmpSeparator = _cursor.getString(_cursorIndexOfSeparator);
              final int _tmpUnseen;
              _tmpUnseen = _cursor.getInt(_cursorIndexOfUnseen);
              final int _tmpTotal;
              _tmpTotal = _cursor.getInt(_cursorIndexOfTotal);
              final long _tmpUpdatedAt;
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
              _item = new FolderEntity(_tmpName,_tmpType,_tmpSeparator,_tmpUnseen,_tmpTotal,_tmpUpdatedAt);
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
  public Object freshSince(final long since,
      final Continuation<? super List<FolderEntity>> $completion) {
    // The bound is inclusive: with since 1000, a folder whose updatedAt is exactly 1000 is
    // returned.
    final String _sql = "SELECT * FROM folders WHERE updatedAt >= ? ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The bound value is set before execute, so the callable runs against a ready statement.
    _statement.bindLong(_argIndex, since);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal,
      new Callable<List<FolderEntity>>() {
        @Override
        public List<FolderEntity> call() throws Exception {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfSeparator = CursorUtil.getColumnIndexOrThrow(_cursor, "separator");
            final int _cursorIndexOfUnseen = CursorUtil.getColumnIndexOrThrow(_cursor, "unseen");
            final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final List<FolderEntity> _result = new ArrayList<FolderEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final FolderEntity _item;
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final String _tmpType;
              _tmpType = _cursor.getString(_cursorIndexOfType);
              final String _tmpSeparator;
              _tmpSeparator = _cursor.getString(_cursorIndexOfSeparator);
              final int _tmpUnseen;
              _tmpUnseen = _cursor.getInt(_cursorIndexOfUnseen);
              final int _tmpTotal;
              _tmpTotal = _cursor.getInt(_cursorIndexOfTotal);
              final long _tmpUpdatedAt;
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
              _item = new FolderEntity(_tmpName,_tmpType,_tmpSeparator,_tmpUnseen,_tmpTotal,_tmpUpdatedAt);
              _result.add(_item);
            }
            return _result;
          } finally {
            _cursor.close();
            // The query object is released after its single use, in the same finally as the
            // cursor, so it is returned even when reading throws.
            _statement.release();
          }
        }
      }, $completion);
  }

  @Override
  public Object get(final String name, final Continuation<? super FolderEntity> $completion) {
    final String _sql = "SELECT * FROM folders WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, name);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal,
      new Callable<FolderEntity>() {
        @Override
        public FolderEntity call() throws Exception {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfSeparator = CursorUtil.getColumnIndexOrThrow(_cursor, "separator");
            final int _cursorIndexOfUnseen = CursorUtil.getColumnIndexOrThrow(_cursor, "unseen");
            final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final FolderEntity _result;
            // Only the first row is read. When no folder has that name, the result is null rather
            // than an exception.
            if (_cursor.moveToFirst()) {
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final String _tmpType;
              _tmpType = _cursor.getString(_cursorIndexOfType);
              final String _tmpSeparator;
              _tmpSeparator = _cursor.getString(_cursorIndexOfSeparator);
              final int _tmpUnseen;
              _tmpUnseen = _cursor.getInt(_cursorIndexOfUnseen);
              final int _tmpTotal;
              _tmpTotal = _cursor.getInt(_cursorIndexOfTotal);
              final long _tmpUpdatedAt;
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
              _result = new FolderEntity(_tmpName,_tmpType,_tmpSeparator,_tmpUnseen,_tmpTotal,_tmpUpdatedAt);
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
  public Object names(final Continuation<? super List<String>> $completion) {
    // Only one column is selected, so the loop below reads index 0 directly instead of looking the
    // column up by name.
    final String _sql = "SELECT name FROM folders ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal,
      new Callable<List<String>>() {
        @Override
        public List<String> call() throws Exception {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final String _item;
              _item = _cursor.getString(0);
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

  /**
   * No type converters are needed because every column binds and reads as a string, int or long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
