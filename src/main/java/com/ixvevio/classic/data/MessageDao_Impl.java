/*
 * Implements MessageDao over a Room database holding a messages table whose rows are matched by
 * folder and uid, turning each call into a bound SQLite statement run through CoroutinesRoom so
 * callers suspend instead of blocking. Writes take one of three routes: the upsertion adapter for
 * whole MessageEntity rows, a cached SharedSQLiteStatement for each fixed single-row UPDATE or
 * DELETE, or a statement compiled per call when the number of placeholders varies. Reads acquire a
 * RoomSQLiteQuery, bind arguments, map each cursor row by column position into MessageEntity or a
 * small row type, then close the cursor and release the query. Two reads return a Flow that
 * re-runs its query whenever the messages table changes, and every write opens and ends its own
 * transaction on the shared database.
 */
package com.ixvevio.classic.data;


import kotlin.Unit;

import kotlin.coroutines.Continuation;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;
import androidx.room.util.StringUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.ixvevio.classic.mail.ContactRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;


import androidx.sqlite.db.SupportSQLiteStatement;
import kotlinx.coroutines.flow.Flow;

/**
 * Read methods acquire and bind their query before suspending, while write methods acquire and
 * bind inside the block handed to CoroutinesRoom; the boolean passed to CoroutinesRoom is true for
 * every write here and false for every one-shot read.
 */
public final class MessageDao_Impl implements MessageDao {
  /**
   * The one database that every statement, query, transaction and Flow in this class is tied to;
   * transactions begun on it are opened and closed within a single call and are never held between
   * calls.
   */
  private final RoomDatabase __db;

  /**
   * Writes full MessageEntity rows: it first runs the INSERT adapter and, when that insert fails
   * on a uniqueness conflict, runs the UPDATE adapter that matches on folder and uid, so an
   * existing message is overwritten in place instead of a second copy being added.
   */
  private final EntityUpsertionAdapter<MessageEntity> __upsertionAdapterOfMessageEntity;

  /**
   * Each SharedSQLiteStatement field caches one compiled statement for a fixed query; acquire
   * hands out the cached copy while it is free and compiles a new one while another caller holds
   * it, so every acquire must be matched by a release or later calls keep compiling fresh
   * statements.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearFolder;

  /**
   * Removes one row outright, unlike the deleted column set through updateFlags, which only hides
   * the row from the queries that filter on deleted = 0.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Writes the body text that every list query replaces with NULL, so the body lives only in this
   * column until getFullBody reads it back.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateFullBody;

  /**
   * The seen and flagged statements below are separate fields, so setting one column never
   * disturbs the other and each keeps its own cached compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSeen;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFlagged;

  /**
   * Writes seen, flagged, deleted and labelIds together, so a full state change for one message is
   * a single UPDATE instead of four.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateFlags;

  /**
   * Replaces only the label list, the text that byLabel and countLabel search with their
   * comma-wrapped LIKE test.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLabelIds;

  /**
   * Changes the threadId that threadMembers filters on, moving a message between threads without
   * touching its other columns.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateThread;

  /**
   * Only defines the SQL text of each statement; createQuery runs later, when a statement is first
   * compiled, so constructing this object opens no statement on the database.
   */
  public MessageDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Wipes every row of the folder, including rows whose deleted flag is set, because the WHERE
    // clause tests folder alone.
    this.__preparedStmtOfClearFolder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM messages WHERE folder = ?";
        return _query;
      }
    };
    // Both folder and uid must match, so a message with the same uid in another folder is left in
    // place.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM messages WHERE folder = ? AND uid = ?";
        return _query;
      }
    };
    // Each single-row UPDATE below matches by folder and uid and takes the new value at index 1,
    // then folder, then uid; a folder and uid pair that matches no row changes nothing and raises
    // no error.
    this.__preparedStmtOfUpdateFullBody = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE messages SET fullBody = ? WHERE folder = ? AND uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSeen = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE messages SET seen = ? WHERE folder = ? AND uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFlagged = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE messages SET flagged = ? WHERE folder = ? AND uid = ?";
        return _query;
      }
    };
    // Placeholder order is seen, flagged, deleted, labelIds, folder, uid, and updateFlags binds
    // its arguments to indexes 1 to 6 in exactly that order.
    this.__preparedStmtOfUpdateFlags = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE messages SET seen = ?, flagged = ?, deleted = ?, labelIds = ? WHERE folder = ? AND uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLabelIds = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE messages SET labelIds = ? WHERE folder = ? AND uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateThread = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE messages SET threadId = ? WHERE folder = ? AND uid = ?";
        return _query;
      }
    };
    // The upsertion adapter pairs an INSERT and an UPDATE over the same seventeen columns; both
    // statements and both bind methods must keep the same index-to-column mapping, so a new entity
    // field has to be added at the same position in all four places.
    this.__upsertionAdapterOfMessageEntity = new EntityUpsertionAdapter<MessageEntity>(new EntityInsertionAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // A plain INSERT with no conflict clause, so a row that clashes with a unique key raises a
        // constraint error, which the upsertion adapter takes as the signal to run the UPDATE
        // instead.
        return "INSERT INTO `messages` (`folder`,`uid`,`threadId`,`fromName`,`fromEmail`,`subject`,`snippet`,`dateEpochMs`,`seen`,`size`,`toList`,`flagged`,`messageId`,`fullBody`,`deleted`,`hasAttachment`,`labelIds`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final MessageEntity entity) {
        // folder, uid, threadId and labelIds are bound with no null check, so the entity must
        // supply non-null values for them; the other text columns bind SQL NULL when their getter
        // returns null.
        statement.bindString(1, entity.getFolder());
        statement.bindString(2, entity.getUid());
        statement.bindString(3, entity.getThreadId());
        if (entity.getFromName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getFromName());
        }
        if (entity.getFromEmail() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFromEmail());
        }
        if (entity.getSubject() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSubject());
        }
        if (entity.getSnippet() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getSnippet());
        }
        statement.bindLong(8, entity.getDateEpochMs());
        // Booleans are stored as INTEGER 1 or 0; the read side treats any non-zero value as true,
        // so a stored 2 would still read back as seen.
        final int _tmp = entity.getSeen() ? 1 : 0;
        statement.bindLong(9, _tmp);
        // size comes from an int getter and is read back with getInt, so on this path the stored
        // value stays within int range.
        statement.bindLong(10, entity.getSize());
        if (entity.getToList() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getToList());
        }
        final int _tmp_1 = entity.getFlagged() ? 1 : 0;
        statement.bindLong(12, _tmp_1);
        if (entity.getMessageId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getMessageId());
        }
        if (entity.getFullBody() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getFullBody());
        }
        final int _tmp_2 = entity.getDeleted() ? 1 : 0;
        statement.bindLong(15, _tmp_2);
        final int _tmp_3 = entity.getHasAttachment() ? 1 : 0;
        statement.bindLong(16, _tmp_3);
        // labelIds holds the comma-separated label list that byLabel and countLabel search; an
        // empty string is a valid value, and with it those queries match no label.
        statement.bindString(17, entity.getLabelIds());
      }
    }, new EntityDeletionOrUpdateAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column, including the folder and uid it matches on; because those come
        // from the same entity the key stays the same. An entity read from the list queries
        // carries a null fullBody, so upserting it back binds NULL and clears the stored body.
        return "UPDATE `messages` SET `folder` = ?,`uid` = ?,`threadId` = ?,`fromName` = ?,`fromEmail` = ?,`subject` = ?,`snippet` = ?,`dateEpochMs` = ?,`seen` = ?,`size` = ?,`toList` = ?,`flagged` = ?,`messageId` = ?,`fullBody` = ?,`deleted` = ?,`hasAttachment` = ?,`labelIds` = ? WHERE `folder` = ? AND `uid` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final MessageEntity entity) {
        // Indexes 1 to 17 must stay identical to the insert binder, because this SET list uses the
        // same column order as the INSERT column list.
        statement.bindString(1, entity.getFolder());
        statement.bindString(2, entity.getUid());
        statement.bindString(3, entity.getThreadId());
        if (entity.getFromName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getFromName());
        }
        if (entity.getFromEmail() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFromEmail());
        }
        if (entity.getSubject() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSubject());
        }
        if (entity.getSnippet() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getSnippet());
        }
        statement.bindLong(8, entity.getDateEpochMs());
        final int _tmp = entity.getSeen() ? 1 : 0;
        statement.bindLong(9, _tmp);
        statement.bindLong(10, entity.getSize());
        if (entity.getToList() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getToList());
        }
        final int _tmp_1 = entity.getFlagged() ? 1 : 0;
        statement.bindLong(12, _tmp_1);
        if (entity.getMessageId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getMessageId());
        }
        if (entity.getFullBody() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getFullBody());
        }
        final int _tmp_2 = entity.getDeleted() ? 1 : 0;
        statement.bindLong(15, _tmp_2);
        final int _tmp_3 = entity.getHasAttachment() ? 1 : 0;
        statement.bindLong(16, _tmp_3);
        statement.bindString(17, entity.getLabelIds());
        // WHERE clause keys
        statement.bindString(18, entity.getFolder());
        statement.bindString(19, entity.getUid());
      }
    });
  }

  /**
   * Runs the upsert inside an explicit transaction, so the insert attempt and any fallback UPDATE
   * commit together or not at all.
   */
  @Override
  public Object upsert(final MessageEntity message, final Continuation<? super Unit> $completion) {
    // The true argument marks this block as a write, so CoroutinesRoom runs it on the database's
    // transaction dispatcher instead of its query dispatcher.
    return CoroutinesRoom.execute(__db, true, () -> {
      MessageDao_Impl.this.__db.beginTransaction();
      try {
        __upsertionAdapterOfMessageEntity.upsert(message);
        __db.setTransactionSuccessful();
        // Unit.INSTANCE is the value the suspending caller resumes with, since the DAO method has
        // no result of its own.
        return Unit.INSTANCE;
      } finally {
        // endTransaction commits only when setTransactionSuccessful has run; an exception from the
        // upsert skips that call, so ending the transaction here rolls the write back.
        __db.endTransaction();
      }
    }, $completion);
  }

  /**
   * The whole list shares one transaction: rows are upserted one after another, and a failure on
   * any row rolls back the rows already written, so the table never keeps half a batch. An empty
   * list opens and commits a transaction that changes nothing.
   */
  @Override
  public Object upsertAll(final List<MessageEntity> messages,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      MessageDao_Impl.this.__db.beginTransaction();
      try {
        __upsertionAdapterOfMessageEntity.upsert(messages);
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  /**
   * Binds the folder before the transaction opens, runs the delete inside it, and the outer
   * finally returns the cached statement whether the delete succeeds or throws.
   */
  @Override
  public Object clearFolder(final String folder,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      // The transaction is nested inside the try whose finally calls release, so the statement
      // goes back to its SharedSQLiteStatement only after the transaction has ended.
      final SupportSQLiteStatement _stmt = __preparedStmtOfClearFolder.acquire();
      int _argIndex = 1;
      _stmt.bindString(_argIndex, folder);
      try {
        __db.beginTransaction();
        try {
          // The row count from executeUpdateDelete is dropped, so callers cannot tell an empty
          // folder from one that was cleared.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      } finally {
        __preparedStmtOfClearFolder.release(_stmt);
      }
    }, $completion);
  }

  /**
   * Physically removes the single row for folder and uid; a missing row is not an error and the
   * call still completes normally.
   */
  @Override
  public Object delete(final String folder, final String uid,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
      int _argIndex = 1;
      _stmt.bindString(_argIndex, folder);
      _argIndex = 2;
      _stmt.bindString(_argIndex, uid);
      try {
        __db.beginTransaction();
        try {
          // Runs in its own transaction like every write here, so a caller already inside a
          // transaction on this database nests this delete within it.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      } finally {
        __preparedStmtOfDelete.release(_stmt);
      }
    }, $completion);
  }

  /**
   * Deletes every listed uid of one folder with a single statement and returns how many rows went.
   * The placeholder count depends on the list size, so the SQL is built and compiled on each call
   * rather than cached. Example: folder A and uids 7 and 9 give uid IN (?,?) with A at index 1, 7
   * at 2 and 9 at 3; if only uid 7 exists the result is 1.
   */
  @Override
  public Object deleteByUids(final String folder, final List<String> uids,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      final StringBuilder _sb = new StringBuilder();
      _sb.append("DELETE FROM messages WHERE folder = ? AND uid IN (");
      // one "?" per uid
      StringUtil.appendPlaceholders(_sb, uids.size());
      // An empty list yields uid IN (), which SQLite accepts as matching nothing, so the call
      // returns 0; a list longer than SQLite's host-parameter limit makes compilation fail before
      // any row is touched.
      _sb.append(")");
      final String _query = _sb.toString();
      // compileStatement is used directly instead of a SharedSQLiteStatement because the SQL text
      // differs for every list length.
      final SupportSQLiteStatement _stmt = __db.compileStatement(_query);
      int _argIndex = 1;
      _stmt.bindString(_argIndex, folder);
      _argIndex = 2;
      // Uids take indexes 2 upward in list order, right after the folder at index 1; a duplicated
      // uid binds the same value twice and its row is still deleted once and counted once.
      for (String _item : uids) {
        _stmt.bindString(_argIndex, _item);
        _argIndex++;
      }
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of rows removed, which is boxed into the Integer
        // the coroutine resumes with.
        final Integer _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  /**
   * Sets only the seen column for one message, binding true as 1 and false as 0; the WHERE clause
   * ignores the deleted flag, so a hidden row changes too.
   */
  @Override
  public Object updateSeen(final String folder, final String uid, final boolean seen,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSeen.acquire();
      int _argIndex = 1;
      final int _tmp = seen ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      _stmt.bindString(_argIndex, folder);
      _argIndex = 3;
      _stmt.bindString(_argIndex, uid);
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
        __preparedStmtOfUpdateSeen.release(_stmt);
      }
    }, $completion);
  }

  /**
   * Same steps as updateSeen for the flagged column; the statements are cached separately, so
   * alternating the two calls does not force a recompile.
   */
  @Override
  public Object updateFlagged(final String folder, final String uid, final boolean flagged,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFlagged.acquire();
      int _argIndex = 1;
      final int _tmp = flagged ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      _stmt.bindString(_argIndex, folder);
      _argIndex = 3;
      _stmt.bindString(_argIndex, uid);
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
        __preparedStmtOfUpdateFlagged.release(_stmt);
      }
    }, $completion);
  }

  /**
   * Stores the body that the list queries leave out and getFullBody later reads; body is bound
   * with bindString and has no null branch, so it must be non-null and SQL NULL cannot be written
   * through this method.
   */
  @Override
  public Object updateFullBody(final String folder, final String uid, final String body,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFullBody.acquire();
      int _argIndex = 1;
      _stmt.bindString(_argIndex, body);
      _argIndex = 2;
      _stmt.bindString(_argIndex, folder);
      _argIndex = 3;
      _stmt.bindString(_argIndex, uid);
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
        __preparedStmtOfUpdateFullBody.release(_stmt);
      }
    }, $completion);
  }

  /**
   * Replaces the seen, flagged, deleted and labelIds columns of one message in one statement.
   * Setting deleted to true hides the row from every query that filters deleted = 0 without
   * removing it, while get, getMessage, getFullBody, lightRows and snippets still return it.
   */
  @Override
  public Object updateFlags(final String folder, final String uid, final boolean seen,
      final boolean flagged, final boolean deleted, final String labelCsv,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFlags.acquire();
      int _argIndex = 1;
      // Each boolean becomes 1 or 0 before binding, in the order seen, flagged, deleted to match
      // the SET list.
      final int _tmp = seen ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      final int _tmp_1 = flagged ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp_1);
      _argIndex = 3;
      final int _tmp_2 = deleted ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp_2);
      _argIndex = 4;
      // labelCsv replaces the whole stored list rather than merging into it, and must be non-null
      // because it is bound with bindString.
      _stmt.bindString(_argIndex, labelCsv);
      _argIndex = 5;
      _stmt.bindString(_argIndex, folder);
      _argIndex = 6;
      _stmt.bindString(_argIndex, uid);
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
        __preparedStmtOfUpdateFlags.release(_stmt);
      }
    }, $completion);
  }

  /**
   * Writes only the label list, leaving seen, flagged and deleted as they are; updateFlags covers
   * the case where those must change in the same statement.
   */
  @Override
  public Object updateLabelIds(final String folder, final String uid, final String labelCsv,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLabelIds.acquire();
      int _argIndex = 1;
      // The new list goes to index 1, ahead of the folder and uid keys, matching the
      // SET-before-WHERE order of the SQL.
      _stmt.bindString(_argIndex, labelCsv);
      _argIndex = 2;
      _stmt.bindString(_argIndex, folder);
      _argIndex = 3;
      _stmt.bindString(_argIndex, uid);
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
        __preparedStmtOfUpdateLabelIds.release(_stmt);
      }
    }, $completion);
  }

  /**
   * Moves one message to another threadId; threadMembers filters on this value, so afterwards the
   * message is listed with the members of the new thread.
   */
  @Override
  public Object updateThread(final String folder, final String uid, final String threadId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateThread.acquire();
      int _argIndex = 1;
      _stmt.bindString(_argIndex, threadId);
      _argIndex = 2;
      _stmt.bindString(_argIndex, folder);
      _argIndex = 3;
      _stmt.bindString(_argIndex, uid);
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
        __preparedStmtOfUpdateThread.release(_stmt);
      }
    }, $completion);
  }

  /**
   * Returns every undeleted message across all folders, newest dateEpochMs first, as a one-shot
   * read; the list may be empty but is never null.
   */
  @Override
  public Object allMessages(final Continuation<? super List<MessageEntity>> $completion) {
    // List queries leave fullBody out; getFullBody loads it separately.
    final String _sql = "SELECT folder, uid, threadId, fromName, fromEmail, subject, snippet, dateEpochMs, seen, size, toList, flagged, messageId, NULL AS fullBody, deleted, hasAttachment, labelIds FROM messages WHERE deleted = 0 ORDER BY dateEpochMs DESC";
    // The query takes no arguments; the RoomSQLiteQuery comes from a shared pool and goes back to
    // it through release in the finally block, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MessageEntity>>() {
      @Override
      public List<MessageEntity> call() {
        // The false flag tells DBUtil not to copy the cursor first, so rows are read straight from
        // it and it has to be closed in the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized from getCount so the list does not grow while filling; a count of zero gives an
          // empty list.
          final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageEntity _item;
            final String _tmpFolder;
            // Columns are read by position, so indexes 0 to 16 must stay in the exact order of the
            // SELECT list; moving or inserting a column would shift every value after it onto the
            // wrong field.
            _tmpFolder = _cursor.getString(0);
            final String _tmpUid;
            _tmpUid = _cursor.getString(1);
            final String _tmpThreadId;
            _tmpThreadId = _cursor.getString(2);
            final String _tmpFromName;
            // Nullable text columns are checked with isNull before getString so that SQL NULL
            // becomes a Java null.
            if (_cursor.isNull(3)) {
              _tmpFromName = null;
            } else {
              _tmpFromName = _cursor.getString(3);
            }
            final String _tmpFromEmail;
            if (_cursor.isNull(4)) {
              _tmpFromEmail = null;
            } else {
              _tmpFromEmail = _cursor.getString(4);
            }
            final String _tmpSubject;
            if (_cursor.isNull(5)) {
              _tmpSubject = null;
            } else {
              _tmpSubject = _cursor.getString(5);
            }
            final String _tmpSnippet;
            if (_cursor.isNull(6)) {
              _tmpSnippet = null;
            } else {
              _tmpSnippet = _cursor.getString(6);
            }
            final long _tmpDateEpochMs;
            _tmpDateEpochMs = _cursor.getLong(7);
            final boolean _tmpSeen;
            final int _tmp;
            _tmp = _cursor.getInt(8);
            // Any non-zero integer counts as true, matching the 1 or 0 written by the binders.
            _tmpSeen = _tmp != 0;
            final int _tmpSize;
            _tmpSize = _cursor.getInt(9);
            final String _tmpToList;
            if (_cursor.isNull(10)) {
              _tmpToList = null;
            } else {
              _tmpToList = _cursor.getString(10);
            }
            final boolean _tmpFlagged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(11);
            _tmpFlagged = _tmp_1 != 0;
            final String _tmpMessageId;
            if (_cursor.isNull(12)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(12);
            }
            final String _tmpFullBody;
            // Column 13 is the NULL AS fullBody placeholder, so in this query the null branch is
            // the one always taken.
            if (_cursor.isNull(13)) {
              _tmpFullBody = null;
            } else {
              _tmpFullBody = _cursor.getString(13);
            }
            final boolean _tmpDeleted;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(14);
            _tmpDeleted = _tmp_2 != 0;
            final boolean _tmpHasAttachment;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(15);
            _tmpHasAttachment = _tmp_3 != 0;
            final String _tmpLabelIds;
            _tmpLabelIds = _cursor.getString(16);
            // Values go to the constructor in column order; the constructor's parameter order is
            // what ties each value to its field, so it must match this call.
            _item = new MessageEntity(_tmpFolder,_tmpUid,_tmpThreadId,_tmpFromName,_tmpFromEmail,_tmpSubject,_tmpSnippet,_tmpDateEpochMs,_tmpSeen,_tmpSize,_tmpToList,_tmpFlagged,_tmpMessageId,_tmpFullBody,_tmpDeleted,_tmpHasAttachment,_tmpLabelIds);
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
   * Streams the undeleted messages of one folder, newest first. The Flow runs the query when
   * collected and again after each write that invalidates the messages table, including writes to
   * other folders, so a collector can receive an unchanged list more than once.
   */
  @Override
  public Flow<List<MessageEntity>> byFolder(final String folder) {
    final String _sql = "SELECT folder, uid, threadId, fromName, fromEmail, subject, snippet, dateEpochMs, seen, size, toList, flagged, messageId, NULL AS fullBody, deleted, hasAttachment, labelIds FROM messages WHERE folder = ? AND deleted = 0 ORDER BY dateEpochMs DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The folder is bound once here and the same bound query serves every emission of the Flow.
    _statement.bindString(_argIndex, folder);
    // Only the messages table is watched; the false flag runs each re-query outside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"messages"}, new Callable<List<MessageEntity>>() {
      @Override
      public List<MessageEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageEntity _item;
            final String _tmpFolder;
            _tmpFolder = _cursor.getString(0);
            final String _tmpUid;
            _tmpUid = _cursor.getString(1);
            final String _tmpThreadId;
            _tmpThreadId = _cursor.getString(2);
            final String _tmpFromName;
            if (_cursor.isNull(3)) {
              _tmpFromName = null;
            } else {
              _tmpFromName = _cursor.getString(3);
            }
            final String _tmpFromEmail;
            if (_cursor.isNull(4)) {
              _tmpFromEmail = null;
            } else {
              _tmpFromEmail = _cursor.getString(4);
            }
            final String _tmpSubject;
            if (_cursor.isNull(5)) {
              _tmpSubject = null;
            } else {
              _tmpSubject = _cursor.getString(5);
            }
            final String _tmpSnippet;
            if (_cursor.isNull(6)) {
              _tmpSnippet = null;
            } else {
              _tmpSnippet = _cursor.getString(6);
            }
            final long _tmpDateEpochMs;
            _tmpDateEpochMs = _cursor.getLong(7);
            final boolean _tmpSeen;
            final int _tmp;
            _tmp = _cursor.getInt(8);
            _tmpSeen = _tmp != 0;
            final int _tmpSize;
            _tmpSize = _cursor.getInt(9);
            final String _tmpToList;
            if (_cursor.isNull(10)) {
              _tmpToList = null;
            } else {
              _tmpToList = _cursor.getString(10);
            }
            final boolean _tmpFlagged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(11);
            _tmpFlagged = _tmp_1 != 0;
            final String _tmpMessageId;
            if (_cursor.isNull(12)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(12);
            }
            final String _tmpFullBody;
            if (_cursor.isNull(13)) {
              _tmpFullBody = null;
            } else {
              _tmpFullBody = _cursor.getString(13);
            }
            final boolean _tmpDeleted;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(14);
            _tmpDeleted = _tmp_2 != 0;
            final boolean _tmpHasAttachment;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(15);
            _tmpHasAttachment = _tmp_3 != 0;
            final String _tmpLabelIds;
            _tmpLabelIds = _cursor.getString(16);
            _item = new MessageEntity(_tmpFolder,_tmpUid,_tmpThreadId,_tmpFromName,_tmpFromEmail,_tmpSubject,_tmpSnippet,_tmpDateEpochMs,_tmpSeen,_tmpSize,_tmpToList,_tmpFlagged,_tmpMessageId,_tmpFullBody,_tmpDeleted,_tmpHasAttachment,_tmpLabelIds);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because the bound query must survive for the next
          // emission.
          _cursor.close();
        }
      }

      // The query is reused on every emission, so it is released only when the callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same SQL and mapping as byFolder but a single suspending read, so the query is released right
   * after use instead of being kept alive by a Flow.
   */
  @Override
  public Object byFolderOnce(final String folder,
      final Continuation<? super List<MessageEntity>> $completion) {
    final String _sql = "SELECT folder, uid, threadId, fromName, fromEmail, subject, snippet, dateEpochMs, seen, size, toList, flagged, messageId, NULL AS fullBody, deleted, hasAttachment, labelIds FROM messages WHERE folder = ? AND deleted = 0 ORDER BY dateEpochMs DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folder);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MessageEntity>>() {
      @Override
      public List<MessageEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageEntity _item;
            final String _tmpFolder;
            _tmpFolder = _cursor.getString(0);
            final String _tmpUid;
            _tmpUid = _cursor.getString(1);
            final String _tmpThreadId;
            _tmpThreadId = _cursor.getString(2);
            final String _tmpFromName;
            if (_cursor.isNull(3)) {
              _tmpFromName = null;
            } else {
              _tmpFromName = _cursor.getString(3);
            }
            final String _tmpFromEmail;
            if (_cursor.isNull(4)) {
              _tmpFromEmail = null;
            } else {
              _tmpFromEmail = _cursor.getString(4);
            }
            final String _tmpSubject;
            if (_cursor.isNull(5)) {
              _tmpSubject = null;
            } else {
              _tmpSubject = _cursor.getString(5);
            }
            final String _tmpSnippet;
            if (_cursor.isNull(6)) {
              _tmpSnippet = null;
            } else {
              _tmpSnippet = _cursor.getString(6);
            }
            final long _tmpDateEpochMs;
            _tmpDateEpochMs = _cursor.getLong(7);
            final boolean _tmpSeen;
            final int _tmp;
            _tmp = _cursor.getInt(8);
            _tmpSeen = _tmp != 0;
            final int _tmpSize;
            _tmpSize = _cursor.getInt(9);
            final String _tmpToList;
            if (_cursor.isNull(10)) {
              _tmpToList = null;
            } else {
              _tmpToList = _cursor.getString(10);
            }
            final boolean _tmpFlagged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(11);
            _tmpFlagged = _tmp_1 != 0;
            final String _tmpMessageId;
            if (_cursor.isNull(12)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(12);
            }
            final String _tmpFullBody;
            if (_cursor.isNull(13)) {
              _tmpFullBody = null;
            } else {
              _tmpFullBody = _cursor.getString(13);
            }
            final boolean _tmpDeleted;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(14);
            _tmpDeleted = _tmp_2 != 0;
            final boolean _tmpHasAttachment;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(15);
            _tmpHasAttachment = _tmp_3 != 0;
            final String _tmpLabelIds;
            _tmpLabelIds = _cursor.getString(16);
            _item = new MessageEntity(_tmpFolder,_tmpUid,_tmpThreadId,_tmpFromName,_tmpFromEmail,_tmpSubject,_tmpSnippet,_tmpDateEpochMs,_tmpSeen,_tmpSize,_tmpToList,_tmpFlagged,_tmpMessageId,_tmpFullBody,_tmpDeleted,_tmpHasAttachment,_tmpLabelIds);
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
   * Streams up to the 200 newest undeleted messages carrying a label, re-queried on every change
   * to the messages table. Wrapping labelIds in commas and searching for a comma-wrapped id
   * matches whole entries only: for labelIds 3,12,40 and labelId 12 the test is ,3,12,40, LIKE
   * %,12,%, which matches, while labelId 1 gives %,1,%, which does not.
   */
  @Override
  public Flow<List<MessageEntity>> byLabel(final int labelId) {
    final String _sql = "SELECT folder, uid, threadId, fromName, fromEmail, subject, snippet, dateEpochMs, seen, size, toList, flagged, messageId, NULL AS fullBody, deleted, hasAttachment, labelIds FROM messages WHERE deleted = 0 AND (',' || labelIds || ',') LIKE ('%,' || ? || ',%') ORDER BY dateEpochMs DESC LIMIT 200";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The label id is bound as an integer; the || operator turns it into its decimal text before
    // LIKE compares.
    _statement.bindLong(_argIndex, labelId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"messages"}, new Callable<List<MessageEntity>>() {
      @Override
      public List<MessageEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageEntity _item;
            final String _tmpFolder;
            _tmpFolder = _cursor.getString(0);
            final String _tmpUid;
            _tmpUid = _cursor.getString(1);
            final String _tmpThreadId;
            _tmpThreadId = _cursor.getString(2);
            final String _tmpFromName;
            if (_cursor.isNull(3)) {
              _tmpFromName = null;
            } else {
              _tmpFromName = _cursor.getString(3);
            }
            final String _tmpFromEmail;
            if (_cursor.isNull(4)) {
              _tmpFromEmail = null;
            } else {
              _tmpFromEmail = _cursor.getString(4);
            }
            final String _tmpSubject;
            if (_cursor.isNull(5)) {
              _tmpSubject = null;
            } else {
              _tmpSubject = _cursor.getString(5);
            }
            final String _tmpSnippet;
            if (_cursor.isNull(6)) {
              _tmpSnippet = null;
            } else {
              _tmpSnippet = _cursor.getString(6);
            }
            final long _tmpDateEpochMs;
            _tmpDateEpochMs = _cursor.getLong(7);
            final boolean _tmpSeen;
            final int _tmp;
            _tmp = _cursor.getInt(8);
            _tmpSeen = _tmp != 0;
            final int _tmpSize;
            _tmpSize = _cursor.getInt(9);
            final String _tmpToList;
            if (_cursor.isNull(10)) {
              _tmpToList = null;
            } else {
              _tmpToList = _cursor.getString(10);
            }
            final boolean _tmpFlagged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(11);
            _tmpFlagged = _tmp_1 != 0;
            final String _tmpMessageId;
            if (_cursor.isNull(12)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(12);
            }
            final String _tmpFullBody;
            if (_cursor.isNull(13)) {
              _tmpFullBody = null;
            } else {
              _tmpFullBody = _cursor.getString(13);
            }
            final boolean _tmpDeleted;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(14);
            _tmpDeleted = _tmp_2 != 0;
            final boolean _tmpHasAttachment;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(15);
            _tmpHasAttachment = _tmp_3 != 0;
            final String _tmpLabelIds;
            _tmpLabelIds = _cursor.getString(16);
            _item = new MessageEntity(_tmpFolder,_tmpUid,_tmpThreadId,_tmpFromName,_tmpFromEmail,_tmpSubject,_tmpSnippet,_tmpDateEpochMs,_tmpSeen,_tmpSize,_tmpToList,_tmpFlagged,_tmpMessageId,_tmpFullBody,_tmpDeleted,_tmpHasAttachment,_tmpLabelIds);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is reused on every emission, so it is released only when the callable is collected.
      @Override
      public void finalize() {
        // Released here instead of in call for the same reason as in byFolder: the Flow reuses
        // this bound query on every emission.
        _statement.release();
      }
    });
  }

  /**
   * Counts undeleted messages with the label using the same whole-entry test as byLabel but with
   * no row limit, so the count can exceed the 200 rows byLabel emits.
   */
  @Override
  public Object countLabel(final int labelId, final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM messages WHERE deleted = 0 AND (',' || labelIds || ',') LIKE ('%,' || ? || ',%')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, labelId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) yields exactly one row, so the 0 fallback only guards a cursor that returns
          // nothing.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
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
   * Counts undeleted messages in one folder; deleted rows and rows of other folders are left out.
   */
  @Override
  public Object count(final String folder, final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM messages WHERE folder = ? AND deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folder);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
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
   * Returns the uid of the folder's latest undeleted message by dateEpochMs, or null when the
   * folder has no such row; when several rows share the top date, the query does not fix which of
   * them comes first.
   */
  @Override
  public Object newestUid(final String folder, final Continuation<? super String> $completion) {
    final String _sql = "SELECT uid FROM messages WHERE folder = ? AND deleted = 0 ORDER BY dateEpochMs DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folder);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      public String call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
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
   * Returns up to limit uids, newest first. A limit of 0 gives an empty list, and a negative limit
   * removes the cap in SQLite, so every matching uid is returned.
   */
  @Override
  public Object newestUids(final String folder, final int limit,
      final Continuation<? super List<String>> $completion) {
    final String _sql = "SELECT uid FROM messages WHERE folder = ? AND deleted = 0 ORDER BY dateEpochMs DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folder);
    _argIndex = 2;
    // limit is bound as the second argument because the LIMIT placeholder comes after the folder
    // placeholder in the SQL.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() {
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
   * Like newestUids but pairs each uid with its stored size, so sizes come back without loading
   * whole entities.
   */
  @Override
  public Object newestUidSizes(final String folder, final int limit,
      final Continuation<? super List<UidSize>> $completion) {
    final String _sql = "SELECT uid, size FROM messages WHERE folder = ? AND deleted = 0 ORDER BY dateEpochMs DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folder);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UidSize>>() {
      @Override
      public List<UidSize> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<UidSize> _result = new ArrayList<UidSize>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UidSize _item;
            final String _tmpUid;
            _tmpUid = _cursor.getString(0);
            final int _tmpSize;
            _tmpSize = _cursor.getInt(1);
            // UidSize takes uid then size, the same order as the two selected columns.
            _item = new UidSize(_tmpUid,_tmpSize);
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
   * Adds seen = 0 to the filter, so only unread, undeleted messages count toward the limit; a
   * folder with 3 unread rows and a limit of 10 returns those 3.
   */
  @Override
  public Object newestUnreadUidSizes(final String folder, final int limit,
      final Continuation<? super List<UidSize>> $completion) {
    final String _sql = "SELECT uid, size FROM messages WHERE folder = ? AND deleted = 0 AND seen = 0 ORDER BY dateEpochMs DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folder);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UidSize>>() {
      @Override
      public List<UidSize> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<UidSize> _result = new ArrayList<UidSize>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UidSize _item;
            final String _tmpUid;
            _tmpUid = _cursor.getString(0);
            final int _tmpSize;
            _tmpSize = _cursor.getInt(1);
            _item = new UidSize(_tmpUid,_tmpSize);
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
   * Reads only the fullBody column for one message and does not filter on deleted. It returns null
   * both when no row matches and when the row exists without a stored body, so a null result does
   * not tell the two cases apart.
   */
  @Override
  public Object getFullBody(final String folder, final String uid,
      final Continuation<? super String> $completion) {
    final String _sql = "SELECT fullBody FROM messages WHERE folder = ? AND uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folder);
    _argIndex = 2;
    _statement.bindString(_argIndex, uid);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      public String call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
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
   * Substring search over subject, fromName, fromEmail, toList and snippet of undeleted messages,
   * newest first, with no row limit; fullBody is not searched. SQLite's LIKE ignores case for
   * ASCII letters, so report finds Report. An empty query becomes %%, which matches every row
   * where at least one of the five columns is non-null.
   */
  @Override
  public Object searchLocal(final String folder, final String query,
      final Continuation<? super List<MessageEntity>> $completion) {
    // A null folder searches all folders; the caller escapes LIKE wildcards with a backslash.
    final String _sql = "\n        SELECT folder, uid, threadId, fromName, fromEmail, subject, snippet, dateEpochMs, seen, size, toList, flagged, messageId, NULL AS fullBody, deleted, hasAttachment, labelIds FROM messages\n        WHERE (? IS NULL OR folder = ?)\n          AND deleted = 0\n          AND (\n                subject LIKE '%' || ? || '%' ESCAPE '\\'\n             OR fromName LIKE '%' || ? || '%' ESCAPE '\\'\n             OR fromEmail LIKE '%' || ? || '%' ESCAPE '\\'\n             OR toList LIKE '%' || ? || '%' ESCAPE '\\'\n             OR snippet LIKE '%' || ? || '%' ESCAPE '\\'\n          )\n        ORDER BY dateEpochMs DESC\n        ";
    // Seven placeholders: two for the folder test and five for the search text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    // folder is bound twice because the SQL tests it twice: NULL in both makes ? IS NULL true so
    // every folder passes, while a value makes the first test false and lets the second select
    // that folder.
    if (folder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folder);
    }
    _argIndex = 2;
    if (folder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folder);
    }
    _argIndex = 3;
    // The same query string fills the five LIKE placeholders at indexes 3 to 7, one per searched
    // column; it has no null branch, so query must be non-null.
    _statement.bindString(_argIndex, query);
    _argIndex = 4;
    _statement.bindString(_argIndex, query);
    _argIndex = 5;
    _statement.bindString(_argIndex, query);
    _argIndex = 6;
    _statement.bindString(_argIndex, query);
    _argIndex = 7;
    _statement.bindString(_argIndex, query);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MessageEntity>>() {
      @Override
      public List<MessageEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageEntity _item;
            final String _tmpFolder;
            _tmpFolder = _cursor.getString(0);
            final String _tmpUid;
            _tmpUid = _cursor.getString(1);
            final String _tmpThreadId;
            _tmpThreadId = _cursor.getString(2);
            final String _tmpFromName;
            if (_cursor.isNull(3)) {
              _tmpFromName = null;
            } else {
              _tmpFromName = _cursor.getString(3);
            }
            final String _tmpFromEmail;
            if (_cursor.isNull(4)) {
              _tmpFromEmail = null;
            } else {
              _tmpFromEmail = _cursor.getString(4);
            }
            final String _tmpSubject;
            if (_cursor.isNull(5)) {
              _tmpSubject = null;
            } else {
              _tmpSubject = _cursor.getString(5);
            }
            final String _tmpSnippet;
            if (_cursor.isNull(6)) {
              _tmpSnippet = null;
            } else {
              _tmpSnippet = _cursor.getString(6);
            }
            final long _tmpDateEpochMs;
            _tmpDateEpochMs = _cursor.getLong(7);
            final boolean _tmpSeen;
            final int _tmp;
            _tmp = _cursor.getInt(8);
            _tmpSeen = _tmp != 0;
            final int _tmpSize;
            _tmpSize = _cursor.getInt(9);
            final String _tmpToList;
            if (_cursor.isNull(10)) {
              _tmpToList = null;
            } else {
              _tmpToList = _cursor.getString(10);
            }
            final boolean _tmpFlagged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(11);
            _tmpFlagged = _tmp_1 != 0;
            final String _tmpMessageId;
            if (_cursor.isNull(12)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(12);
            }
            final String _tmpFullBody;
            if (_cursor.isNull(13)) {
              _tmpFullBody = null;
            } else {
              _tmpFullBody = _cursor.getString(13);
            }
            final boolean _tmpDeleted;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(14);
            _tmpDeleted = _tmp_2 != 0;
            final boolean _tmpHasAttachment;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(15);
            _tmpHasAttachment = _tmp_3 != 0;
            final String _tmpLabelIds;
            _tmpLabelIds = _cursor.getString(16);
            _item = new MessageEntity(_tmpFolder,_tmpUid,_tmpThreadId,_tmpFromName,_tmpFromEmail,_tmpSubject,_tmpSnippet,_tmpDateEpochMs,_tmpSeen,_tmpSize,_tmpToList,_tmpFlagged,_tmpMessageId,_tmpFullBody,_tmpDeleted,_tmpHasAttachment,_tmpLabelIds);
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
   * Returns the raw toList text of up to the 400 newest undeleted messages in a folder; rows with
   * a NULL toList are skipped by the WHERE clause, and no splitting or deduplication happens here.
   */
  @Override
  public Object sentToLists(final String folder,
      final Continuation<? super List<String>> $completion) {
    final String _sql = "SELECT toList FROM messages WHERE folder = ? AND toList IS NOT NULL AND deleted = 0 ORDER BY dateEpochMs DESC LIMIT 400";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folder);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() {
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

  @Override
  public Object senderContacts(final Continuation<? super List<ContactRow>> $completion) {
    // MAX(fromName) picks the alphabetically greatest non-null name in each group, so the name is
    // null only when no message of that sender has one; with a single MAX aggregate, SQLite takes
    // the bare fromEmail from the row holding that maximum.
    final String _sql = "SELECT fromEmail AS email, MAX(fromName) AS name, COUNT(*) AS n FROM messages WHERE fromEmail LIKE '%@%' AND deleted = 0 GROUP BY LOWER(fromEmail) ORDER BY n DESC LIMIT 600";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ContactRow>>() {
      @Override
      public List<ContactRow> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ContactRow> _result = new ArrayList<ContactRow>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ContactRow _item;
            final String _tmpEmail;
            // fromEmail needs no isNull check here, because NULL never satisfies LIKE '%@%'.
            _tmpEmail = _cursor.getString(0);
            final String _tmpName;
            if (_cursor.isNull(1)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(1);
            }
            final int _tmpN;
            _tmpN = _cursor.getInt(2);
            // ContactRow takes email, name and count in the order of the three selected columns.
            _item = new ContactRow(_tmpEmail,_tmpName,_tmpN);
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
   * Returns uid and snippet for every row in the folder with a non-empty snippet, deleted rows
   * included, in no defined order since the query has no ORDER BY.
   */
  @Override
  public Object snippets(final String folder,
      final Continuation<? super List<UidSnippet>> $completion) {
    final String _sql = "SELECT uid, snippet FROM messages WHERE folder = ? AND snippet IS NOT NULL AND snippet != ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folder);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UidSnippet>>() {
      @Override
      public List<UidSnippet> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<UidSnippet> _result = new ArrayList<UidSnippet>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UidSnippet _item;
            final String _tmpUid;
            _tmpUid = _cursor.getString(0);
            final String _tmpSnippet;
            // The WHERE clause already excludes NULL snippets, so for this query the non-null
            // branch is the one taken.
            if (_cursor.isNull(1)) {
              _tmpSnippet = null;
            } else {
              _tmpSnippet = _cursor.getString(1);
            }
            _item = new UidSnippet(_tmpUid,_tmpSnippet);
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
   * Lists the undeleted messages of one folder that share threadId, newest first; messages in
   * other folders with the same threadId are not included.
   */
  @Override
  public Object threadMembers(final String folder, final String threadId,
      final Continuation<? super List<MessageEntity>> $completion) {
    final String _sql = "SELECT folder, uid, threadId, fromName, fromEmail, subject, snippet, dateEpochMs, seen, size, toList, flagged, messageId, NULL AS fullBody, deleted, hasAttachment, labelIds FROM messages WHERE folder = ? AND threadId = ? AND deleted = 0 ORDER BY dateEpochMs DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folder);
    _argIndex = 2;
    _statement.bindString(_argIndex, threadId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MessageEntity>>() {
      @Override
      public List<MessageEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageEntity _item;
            final String _tmpFolder;
            _tmpFolder = _cursor.getString(0);
            final String _tmpUid;
            _tmpUid = _cursor.getString(1);
            final String _tmpThreadId;
            _tmpThreadId = _cursor.getString(2);
            final String _tmpFromName;
            if (_cursor.isNull(3)) {
              _tmpFromName = null;
            } else {
              _tmpFromName = _cursor.getString(3);
            }
            final String _tmpFromEmail;
            if (_cursor.isNull(4)) {
              _tmpFromEmail = null;
            } else {
              _tmpFromEmail = _cursor.getString(4);
            }
            final String _tmpSubject;
            if (_cursor.isNull(5)) {
              _tmpSubject = null;
            } else {
              _tmpSubject = _cursor.getString(5);
            }
            final String _tmpSnippet;
            if (_cursor.isNull(6)) {
              _tmpSnippet = null;
            } else {
              _tmpSnippet = _cursor.getString(6);
            }
            final long _tmpDateEpochMs;
            _tmpDateEpochMs = _cursor.getLong(7);
            final boolean _tmpSeen;
            final int _tmp;
            _tmp = _cursor.getInt(8);
            _tmpSeen = _tmp != 0;
            final int _tmpSize;
            _tmpSize = _cursor.getInt(9);
            final String _tmpToList;
            if (_cursor.isNull(10)) {
              _tmpToList = null;
            } else {
              _tmpToList = _cursor.getString(10);
            }
            final boolean _tmpFlagged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(11);
            _tmpFlagged = _tmp_1 != 0;
            final String _tmpMessageId;
            if (_cursor.isNull(12)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(12);
            }
            final String _tmpFullBody;
            if (_cursor.isNull(13)) {
              _tmpFullBody = null;
            } else {
              _tmpFullBody = _cursor.getString(13);
            }
            final boolean _tmpDeleted;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(14);
            _tmpDeleted = _tmp_2 != 0;
            final boolean _tmpHasAttachment;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(15);
            _tmpHasAttachment = _tmp_3 != 0;
            final String _tmpLabelIds;
            _tmpLabelIds = _cursor.getString(16);
            _item = new MessageEntity(_tmpFolder,_tmpUid,_tmpThreadId,_tmpFromName,_tmpFromEmail,_tmpSubject,_tmpSnippet,_tmpDateEpochMs,_tmpSeen,_tmpSize,_tmpToList,_tmpFlagged,_tmpMessageId,_tmpFullBody,_tmpDeleted,_tmpHasAttachment,_tmpLabelIds);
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
   * Loads one message by folder and uid without filtering on deleted, so a soft-deleted row is
   * still returned, with fullBody null as in every entity query; the result is null when no row
   * matches. LIMIT 1 stops SQLite after the first match.
   */
  @Override
  public Object get(final String folder, final String uid,
      final Continuation<? super MessageEntity> $completion) {
    final String _sql = "SELECT folder, uid, threadId, fromName, fromEmail, subject, snippet, dateEpochMs, seen, size, toList, flagged, messageId, NULL AS fullBody, deleted, hasAttachment, labelIds FROM messages WHERE folder = ? AND uid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folder);
    _argIndex = 2;
    _statement.bindString(_argIndex, uid);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MessageEntity>() {
      @Override
      public MessageEntity call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final MessageEntity _result;
          // moveToFirst returns false on an empty result, which is the only path to the null
          // return.
          if (_cursor.moveToFirst()) {
            final String _tmpFolder;
            _tmpFolder = _cursor.getString(0);
            final String _tmpUid;
            _tmpUid = _cursor.getString(1);
            final String _tmpThreadId;
            _tmpThreadId = _cursor.getString(2);
            final String _tmpFromName;
            if (_cursor.isNull(3)) {
              _tmpFromName = null;
            } else {
              _tmpFromName = _cursor.getString(3);
            }
            final String _tmpFromEmail;
            if (_cursor.isNull(4)) {
              _tmpFromEmail = null;
            } else {
              _tmpFromEmail = _cursor.getString(4);
            }
            final String _tmpSubject;
            if (_cursor.isNull(5)) {
              _tmpSubject = null;
            } else {
              _tmpSubject = _cursor.getString(5);
            }
            final String _tmpSnippet;
            if (_cursor.isNull(6)) {
              _tmpSnippet = null;
            } else {
              _tmpSnippet = _cursor.getString(6);
            }
            final long _tmpDateEpochMs;
            _tmpDateEpochMs = _cursor.getLong(7);
            final boolean _tmpSeen;
            final int _tmp;
            _tmp = _cursor.getInt(8);
            _tmpSeen = _tmp != 0;
            final int _tmpSize;
            _tmpSize = _cursor.getInt(9);
            final String _tmpToList;
            if (_cursor.isNull(10)) {
              _tmpToList = null;
            } else {
              _tmpToList = _cursor.getString(10);
            }
            final boolean _tmpFlagged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(11);
            _tmpFlagged = _tmp_1 != 0;
            final String _tmpMessageId;
            if (_cursor.isNull(12)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(12);
            }
            final String _tmpFullBody;
            if (_cursor.isNull(13)) {
              _tmpFullBody = null;
            } else {
              _tmpFullBody = _cursor.getString(13);
            }
            final boolean _tmpDeleted;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(14);
            _tmpDeleted = _tmp_2 != 0;
            final boolean _tmpHasAttachment;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(15);
            _tmpHasAttachment = _tmp_3 != 0;
            final String _tmpLabelIds;
            _tmpLabelIds = _cursor.getString(16);
            _result = new MessageEntity(_tmpFolder,_tmpUid,_tmpThreadId,_tmpFromName,_tmpFromEmail,_tmpSubject,_tmpSnippet,_tmpDateEpochMs,_tmpSeen,_tmpSize,_tmpToList,_tmpFlagged,_tmpMessageId,_tmpFullBody,_tmpDeleted,_tmpHasAttachment,_tmpLabelIds);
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
   * Same columns and result as get but without LIMIT 1; only the first row is read, so any further
   * matching rows would be ignored.
   */
  @Override
  public Object getMessage(final String folder, final String uid,
      final Continuation<? super MessageEntity> $completion) {
    final String _sql = "SELECT folder, uid, threadId, fromName, fromEmail, subject, snippet, dateEpochMs, seen, size, toList, flagged, messageId, NULL AS fullBody, deleted, hasAttachment, labelIds FROM messages WHERE folder = ? AND uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folder);
    _argIndex = 2;
    _statement.bindString(_argIndex, uid);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MessageEntity>() {
      @Override
      public MessageEntity call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final MessageEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpFolder;
            _tmpFolder = _cursor.getString(0);
            final String _tmpUid;
            _tmpUid = _cursor.getString(1);
            final String _tmpThreadId;
            _tmpThreadId = _cursor.getString(2);
            final String _tmpFromName;
            if (_cursor.isNull(3)) {
              _tmpFromName = null;
            } else {
              _tmpFromName = _cursor.getString(3);
            }
            final String _tmpFromEmail;
            if (_cursor.isNull(4)) {
              _tmpFromEmail = null;
            } else {
              _tmpFromEmail = _cursor.getString(4);
            }
            final String _tmpSubject;
            if (_cursor.isNull(5)) {
              _tmpSubject = null;
            } else {
              _tmpSubject = _cursor.getString(5);
            }
            final String _tmpSnippet;
            if (_cursor.isNull(6)) {
              _tmpSnippet = null;
            } else {
              _tmpSnippet = _cursor.getString(6);
            }
            final long _tmpDateEpochMs;
            _tmpDateEpochMs = _cursor.getLong(7);
            final boolean _tmpSeen;
            final int _tmp;
            _tmp = _cursor.getInt(8);
            _tmpSeen = _tmp != 0;
            final int _tmpSize;
            _tmpSize = _cursor.getInt(9);
            final String _tmpToList;
            if (_cursor.isNull(10)) {
              _tmpToList = null;
            } else {
              _tmpToList = _cursor.getString(10);
            }
            final boolean _tmpFlagged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(11);
            _tmpFlagged = _tmp_1 != 0;
            final String _tmpMessageId;
            if (_cursor.isNull(12)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(12);
            }
            final String _tmpFullBody;
            if (_cursor.isNull(13)) {
              _tmpFullBody = null;
            } else {
              _tmpFullBody = _cursor.getString(13);
            }
            final boolean _tmpDeleted;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(14);
            _tmpDeleted = _tmp_2 != 0;
            final boolean _tmpHasAttachment;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(15);
            _tmpHasAttachment = _tmp_3 != 0;
            final String _tmpLabelIds;
            _tmpLabelIds = _cursor.getString(16);
            _result = new MessageEntity(_tmpFolder,_tmpUid,_tmpThreadId,_tmpFromName,_tmpFromEmail,_tmpSubject,_tmpSnippet,_tmpDateEpochMs,_tmpSeen,_tmpSize,_tmpToList,_tmpFlagged,_tmpMessageId,_tmpFullBody,_tmpDeleted,_tmpHasAttachment,_tmpLabelIds);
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
   * Returns uid, threadId, the seen, flagged and deleted flags, and labelIds for every row in a
   * folder, deleted rows included, without sender, subject or body text; the order is not defined
   * since the query has no ORDER BY.
   */
  @Override
  public Object lightRows(final String folder,
      final Continuation<? super List<LightRow>> $completion) {
    final String _sql = "SELECT uid, threadId, seen, flagged, deleted, labelIds FROM messages WHERE folder = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folder);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LightRow>>() {
      @Override
      public List<LightRow> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<LightRow> _result = new ArrayList<LightRow>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LightRow _item;
            final String _tmpUid;
            _tmpUid = _cursor.getString(0);
            final String _tmpThreadId;
            _tmpThreadId = _cursor.getString(1);
            final boolean _tmpSeen;
            final int _tmp;
            // Positions differ from the entity queries: seen, flagged and deleted sit at 2, 3 and
            // 4 because this query selects only six columns.
            _tmp = _cursor.getInt(2);
            _tmpSeen = _tmp != 0;
            final boolean _tmpFlagged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(3);
            _tmpFlagged = _tmp_1 != 0;
            final boolean _tmpDeleted;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(4);
            _tmpDeleted = _tmp_2 != 0;
            final String _tmpLabelIds;
            _tmpLabelIds = _cursor.getString(5);
            // LightRow takes its six values in the order of the selected columns.
            _item = new LightRow(_tmpUid,_tmpThreadId,_tmpSeen,_tmpFlagged,_tmpDeleted,_tmpLabelIds);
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
   * Returns an empty list because every column maps to a String, long, int or boolean, which need
   * no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
