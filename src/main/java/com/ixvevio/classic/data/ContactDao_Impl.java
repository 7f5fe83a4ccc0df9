/*
 * Stores and reads contact rows in the contacts table of a Room database; each row holds book, id,
 * etag, raw, name, emails, phones and search as strings. Upsert, batch upsert, delete by book and
 * id, and clearing a book are suspending calls. Each runs through CoroutinesRoom.execute inside
 * its own transaction, so a failure part-way leaves the table as it was. Reads come as a Flow that
 * runs the query again whenever the contacts table changes, or as a one-shot snapshot. replaceBook
 * hands the superclass's own implementation to a_2.d0.
 */
package com.ixvevio.classic.data;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityInsertionAdapter;
import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;


import j3.a_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;


public final class ContactDao_Impl extends ContactDao {
  private final RoomDatabase __db;

  /**
   * The insert adapter binds the eight entity fields in the same order as the column list in its
   * SQL, so changing one without the other shifts values into the wrong columns.
   */
  private final EntityInsertionAdapter<ContactEntity> __insertionAdapterOfContactEntity;

  /**
   * Shared statements are compiled once and reused. Each write acquires one, binds its arguments,
   * runs it and releases it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfClearBook;

  public ContactDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContactEntity = new EntityInsertionAdapter<ContactEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that when a new row clashes with an existing one on a unique or primary
        // key, SQLite deletes the old row and writes the new one. This is how upsert and upsertAll
        // overwrite existing contacts instead of failing.
        return "INSERT OR REPLACE INTO `contacts` (`book`,`id`,`etag`,`raw`,`name`,`emails`,`phones`,`search`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ContactEntity entity) {
        // Placeholders are 1-based and follow the column list, from 1 for book to 8 for search.
        statement.bindString(1, entity.getBook());
        statement.bindString(2, entity.getId());
        statement.bindString(3, entity.getEtag());
        statement.bindString(4, entity.getRaw());
        statement.bindString(5, entity.getName());
        statement.bindString(6, entity.getEmails());
        statement.bindString(7, entity.getPhones());
        statement.bindString(8, entity.getSearch());
      }
    };
    // Removes only rows that match both book and id. When nothing matches, zero rows are affected
    // and the call completes without error.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM contacts WHERE book = ? AND id = ?";
      }
    };
    // Removes every contact of one book and leaves rows of other books untouched.
    this.__preparedStmtOfClearBook = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM contacts WHERE book = ?";
      }
    };
  }

  @Override
  public kotlinx.coroutines.flow.Flow all() {
    // No WHERE, so callers get every book's rows, sorted by name.
    final String _sql = "SELECT * FROM contacts ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlow watches the contacts table and reruns the callable after each committed change
    // there, emitting a fresh full list each time. The false argument means the read is not
    // wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"contacts"}, new Callable<List<ContactEntity>>() {
      @Override
      public List<ContactEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name on each run, so the mapping does not depend on
          // the table's column order. A missing column throws instead of returning wrong data.
          final int _cursorIndexOfBook = CursorUtil.getColumnIndexOrThrow(_cursor, "book");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
          final int _cursorIndexOfRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "raw");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "emails");
          final int _cursorIndexOfPhones = CursorUtil.getColumnIndexOrThrow(_cursor, "phones");
          final int _cursorIndexOfSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "search");
          // The list is presized from the row count. An empty table yields an empty list, not
          // null.
          final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ContactEntity _item;
            final String _tmpBook;
            _tmpBook = _cursor.getString(_cursorIndexOfBook);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpEtag;
            _tmpEtag = _cursor.getString(_cursorIndexOfEtag);
            final String _tmpRaw;
            _tmpRaw = _cursor.getString(_cursorIndexOfRaw);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpEmails;
            _tmpEmails = _cursor.getString(_cursorIndexOfEmails);
            final String _tmpPhones;
            _tmpPhones = _cursor.getString(_cursorIndexOfPhones);
            final String _tmpSearch;
            _tmpSearch = _cursor.getString(_cursorIndexOfSearch);
            _item = new ContactEntity(_tmpBook,_tmpId,_tmpEtag,_tmpRaw,_tmpName,_tmpEmails,_tmpPhones,_tmpSearch);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object stays acquired across every rerun of the flow and is released only when
      // the callable is finalized. By contrast, snapshot releases it right after its one query.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object upsert(final ContactEntity row, final Continuation<? super Unit> $completion) {
    // The true argument marks this as a write. The explicit begin and end calls below make the
    // insert a single unit.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfContactEntity.insert(row);
          // Marking success before endTransaction is what commits. If insert throws, this line is
          // skipped and endTransaction rolls the change back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertAll(final List<ContactEntity> rows,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is inserted in one transaction. If three rows are passed and the third
          // fails, none of the three remain written. An empty list commits with no change.
          __insertionAdapterOfContactEntity.insert(rows);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final String book, final String id,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Arguments are bound before the transaction opens. The outer finally returns the
        // statement to its pool even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, book);
        _argIndex = 2;
        _stmt.bindString(_argIndex, id);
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
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object clearBook(final String book,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Only the book is bound, so this statement removes that book's rows whatever their id.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearBook.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, book);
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
          __preparedStmtOfClearBook.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * The override passes the database, a lambda that calls super.replaceBook with the continuation
   * it receives, and the caller's completion to a_2.d0.
   */
  @Override
  public Object replaceBook(final String book, final List<ContactEntity> rows,
      final Continuation<? super Unit> $completion) {
    // Runs the base implementation inside a single database transaction.
    return a_2.d0(__db, (__cont) -> super.replaceBook(book, rows, __cont), $completion);
  }

  @Override
  public Object snapshot(final Continuation<? super List<ContactEntity>> $completion) {
    // There is no ORDER BY here, so row order is whatever SQLite returns, unlike the name-sorted
    // list from all().
    final String _sql = "SELECT * FROM contacts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // The query runs once, outside a transaction, and the list is returned through the
    // continuation.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal,
      new Callable<List<ContactEntity>>() {
        @Override
        public List<ContactEntity> call() throws Exception {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfBook = CursorUtil.getColumnIndexOrThrow(_cursor, "book");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
            final int _cursorIndexOfRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "raw");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "emails");
            final int _cursorIndexOfPhones = CursorUtil.getColumnIndexOrThrow(_cursor, "phones");
            final int _cursorIndexOfSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "search");
            final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final ContactEntity _item;
              final String _tmpBook;
              _tmpBook = _cursor.getString(_cursorIndexOfBook);
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpEtag;
              _tmpEtag = _cursor.getString(_cursorIndexOfEtag);
              final String _tmpRaw;
              _tmpRaw = _cursor.getString(_cursorIndexOfRaw);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final String _tmpEmails;
              _tmpEmails = _cursor.getString(_cursorIndexOfEmails);
              final String _tmpPhones;
              _tmpPhones = _cursor.getString(_cursorIndexOfPhones);
              final String _tmpSearch;
              _tmpSearch = _cursor.getString(_cursorIndexOfSearch);
              _item = new ContactEntity(_tmpBook,_tmpId,_tmpEtag,_tmpRaw,_tmpName,_tmpEmails,_tmpPhones,_tmpSearch);
              _result.add(_item);
            }
            return _result;
          } finally {
            _cursor.close();
            // Releasing here hands the query object back right after its single use, since no
            // rerun will need it.
            _statement.release();
          }
        }
      }, $completion);
  }

  /**
   * No type converters are needed because every column bound or read is a plain string.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
