/*
 * Implements MailDatabase on Room and SQLite, defining a schema at version 14 with seven tables:
 * folders, messages, folder_sync, snoozes, woken, contacts and labels. Room calls
 * createOpenHelper, whose delegate creates the tables on a fresh file, drops them on a destructive
 * migration, and on open records the connection and starts invalidation tracking before user
 * callbacks run. After migrations, onValidateSchema compares each live table against the expected
 * layout and rejects the first mismatch. Each DAO is built lazily around this database instance,
 * and clearAllTables empties every table in one transaction before compacting the file.
 */
package com.ixvevio.classic.data

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.util.HashMap
import java.util.HashSet

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class MailDatabase_Impl : MailDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so each DAO is constructed at most once per database
   * instance even when first requested from several threads; the DAO receives this database to run
   * its queries against.
   */
  private val _folderDao: Lazy<FolderDao> = lazy {
    FolderDao_Impl(this)
  }

  private val _messageDao: Lazy<MessageDao> = lazy {
    MessageDao_Impl(this)
  }

  private val _folderSyncDao: Lazy<FolderSyncDao> = lazy {
    FolderSyncDao_Impl(this)
  }

  private val _snoozeDao: Lazy<SnoozeDao> = lazy {
    SnoozeDao_Impl(this)
  }

  private val _contactDao: Lazy<ContactDao> = lazy {
    ContactDao_Impl(this)
  }

  private val _labelDao: Lazy<LabelDao> = lazy {
    LabelDao_Impl(this)
  }

  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The delegate's version 14 is the target that the migrations registered in MailDatabases step
    // up to. The two strings passed after the delegate are identity hashes that Room checks
    // against the row in room_master_table, and the first one must match the value written in
    // createAllTables.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(14) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // Folders are keyed by name alone, so inserting a second folder with the same name
        // conflicts with the existing row rather than adding another.
        db.execSQL("CREATE TABLE IF NOT EXISTS `folders` (`name` TEXT NOT NULL, `type` TEXT NOT NULL, `separator` TEXT NOT NULL, `unseen` INTEGER NOT NULL, `total` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`name`))")
        // Messages are keyed by the pair (folder, uid), so the same uid may appear in different
        // folders. The last four columns carry SQL defaults, which lets rows written without them
        // still satisfy NOT NULL, and those defaults must stay identical to the ones declared in
        // onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`folder` TEXT NOT NULL, `uid` TEXT NOT NULL, `threadId` TEXT NOT NULL, `fromName` TEXT, `fromEmail` TEXT, `subject` TEXT, `snippet` TEXT, `dateEpochMs` INTEGER NOT NULL, `seen` INTEGER NOT NULL, `size` INTEGER NOT NULL, `toList` TEXT, `flagged` INTEGER NOT NULL, `messageId` TEXT, `fullBody` TEXT DEFAULT NULL, `deleted` INTEGER NOT NULL DEFAULT 0, `hasAttachment` INTEGER NOT NULL DEFAULT 0, `labelIds` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`folder`, `uid`))")
        // Both indexes lead with folder, serving per-folder lookups by thread and per-folder
        // ordering by date.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_folder_threadId` ON `messages` (`folder`, `threadId`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_folder_dateEpochMs` ON `messages` (`folder`, `dateEpochMs`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `folder_sync` (`folder` TEXT NOT NULL, `uidValidity` INTEGER NOT NULL, `uidNext` INTEGER NOT NULL, `syncedAtMs` INTEGER NOT NULL, PRIMARY KEY(`folder`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `snoozes` (`folder` TEXT NOT NULL, `uid` TEXT NOT NULL, `untilMs` INTEGER NOT NULL, PRIMARY KEY(`folder`, `uid`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `woken` (`folder` TEXT NOT NULL, `uid` TEXT NOT NULL, `wokeAt` INTEGER NOT NULL, PRIMARY KEY(`folder`, `uid`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `contacts` (`book` TEXT NOT NULL, `id` TEXT NOT NULL, `etag` TEXT NOT NULL, `raw` TEXT NOT NULL, `name` TEXT NOT NULL, `emails` TEXT NOT NULL, `phones` TEXT NOT NULL, `search` TEXT NOT NULL, PRIMARY KEY(`book`, `id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `labels` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `color` TEXT NOT NULL, `unread` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // room_master_table holds a single row with id 42 whose identity_hash is read back on
        // later opens to detect a schema that no longer matches. INSERT OR REPLACE keeps it at
        // exactly one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c9ccb6fb978ba98a5f44cf8f307dbcee')")
      }

      // Drops only the seven entity tables, leaving room_master_table in place; createAllTables
      // overwrites its hash afterwards. Registered callbacks hear about the destructive migration
      // only after every drop has run.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `folders`")
        db.execSQL("DROP TABLE IF EXISTS `messages`")
        db.execSQL("DROP TABLE IF EXISTS `folder_sync`")
        db.execSQL("DROP TABLE IF EXISTS `snoozes`")
        db.execSQL("DROP TABLE IF EXISTS `woken`")
        db.execSQL("DROP TABLE IF EXISTS `contacts`")
        db.execSQL("DROP TABLE IF EXISTS `labels`")
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      // mDatabase is assigned before internalInitInvalidationTracker so that the tracker and any
      // callback see the open connection; user onOpen callbacks run last.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      // Removes any FTS sync triggers before migrations alter tables; onPostMigrate below adds
      // nothing back.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Checks the tables in a fixed order and returns at the first one whose expected TableInfo
      // differs from what TableInfo.read finds on disk. A false result carries the expected and
      // found descriptions, so that message names the single table at fault.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsFolders: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(6)
        // Column arguments are name, SQL type, notNull, primary-key position and default. Position
        // 0 means the column is not in the key, and 1, 2 give the order inside a composite key, as
        // with folder=1 and uid=2 in messages.
        _columnsFolders.put("name", TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFolders.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFolders.put("separator", TableInfo.Column("separator", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFolders.put("unseen", TableInfo.Column("unseen", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFolders.put("total", TableInfo.Column("total", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFolders.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFolders: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesFolders: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoFolders: TableInfo = TableInfo("folders", _columnsFolders, _foreignKeysFolders, _indicesFolders)
        val _existingFolders: TableInfo = TableInfo.read(db, "folders")
        // Equality covers columns, foreign keys and indexes together, so any added column, changed
        // nullability, key order or renamed index fails validation.
        if (!_infoFolders.equals(_existingFolders)) {
          return RoomOpenHelper.ValidationResult(false,
              "folders(com.ixvevio.classic.data.FolderEntity).\n Expected:\n" + _infoFolders + "\n Found:\n" +
              _existingFolders)
        }
        // The capacity 17 equals the number of message columns registered below; it only sizes the
        // map and does not enforce the count.
        val _columnsMessages: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(17)
        _columnsMessages.put("folder", TableInfo.Column("folder", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("uid", TableInfo.Column("uid", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("threadId", TableInfo.Column("threadId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("fromName", TableInfo.Column("fromName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("fromEmail", TableInfo.Column("fromEmail", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("subject", TableInfo.Column("subject", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("snippet", TableInfo.Column("snippet", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("dateEpochMs", TableInfo.Column("dateEpochMs", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("seen", TableInfo.Column("seen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("size", TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("toList", TableInfo.Column("toList", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("flagged", TableInfo.Column("flagged", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("messageId", TableInfo.Column("messageId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The default text "NULL" mirrors DEFAULT NULL in the CREATE TABLE. Likewise "0" and "''"
        // below mirror the SQL defaults exactly as written there.
        _columnsMessages.put("fullBody", TableInfo.Column("fullBody", "TEXT", false, 0, "NULL",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("hasAttachment", TableInfo.Column("hasAttachment", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("labelIds", TableInfo.Column("labelIds", "TEXT", true, 0, "''",
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMessages: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        // Index names, uniqueness, column lists and ASC orders must match the CREATE INDEX
        // statements exactly for the messages table to validate.
        val _indicesMessages: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(2)
        _indicesMessages.add(TableInfo.Index("index_messages_folder_threadId", false, listOf("folder", "threadId"),
            listOf("ASC", "ASC")))
        _indicesMessages.add(TableInfo.Index("index_messages_folder_dateEpochMs", false, listOf("folder",
            "dateEpochMs"), listOf("ASC", "ASC")))
        val _infoMessages: TableInfo = TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages)
        val _existingMessages: TableInfo = TableInfo.read(db, "messages")
        if (!_infoMessages.equals(_existingMessages)) {
          return RoomOpenHelper.ValidationResult(false,
              "messages(com.ixvevio.classic.data.MessageEntity).\n Expected:\n" + _infoMessages + "\n Found:\n" +
              _existingMessages)
        }
        // folder_sync has one row per folder name, holding uidValidity, uidNext and syncedAtMs as
        // non-null integers.
        val _columnsFolderSync: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
        _columnsFolderSync.put("folder", TableInfo.Column("folder", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFolderSync.put("uidValidity", TableInfo.Column("uidValidity", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFolderSync.put("uidNext", TableInfo.Column("uidNext", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFolderSync.put("syncedAtMs", TableInfo.Column("syncedAtMs", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFolderSync: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesFolderSync: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoFolderSync: TableInfo = TableInfo("folder_sync", _columnsFolderSync, _foreignKeysFolderSync,
            _indicesFolderSync)
        val _existingFolderSync: TableInfo = TableInfo.read(db, "folder_sync")
        if (!_infoFolderSync.equals(_existingFolderSync)) {
          return RoomOpenHelper.ValidationResult(false,
              "folder_sync(com.ixvevio.classic.data.FolderSyncEntity).\n Expected:\n" + _infoFolderSync +
              "\n Found:\n" + _existingFolderSync)
        }
        // snoozes and woken below share the (folder, uid) composite key that messages uses, but
        // neither declares a foreign key to it.
        val _columnsSnoozes: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsSnoozes.put("folder", TableInfo.Column("folder", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSnoozes.put("uid", TableInfo.Column("uid", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSnoozes.put("untilMs", TableInfo.Column("untilMs", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSnoozes: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesSnoozes: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoSnoozes: TableInfo = TableInfo("snoozes", _columnsSnoozes, _foreignKeysSnoozes, _indicesSnoozes)
        val _existingSnoozes: TableInfo = TableInfo.read(db, "snoozes")
        if (!_infoSnoozes.equals(_existingSnoozes)) {
          return RoomOpenHelper.ValidationResult(false,
              "snoozes(com.ixvevio.classic.data.SnoozeEntity).\n Expected:\n" + _infoSnoozes + "\n Found:\n" +
              _existingSnoozes)
        }
        val _columnsWoken: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsWoken.put("folder", TableInfo.Column("folder", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWoken.put("uid", TableInfo.Column("uid", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWoken.put("wokeAt", TableInfo.Column("wokeAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWoken: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesWoken: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoWoken: TableInfo = TableInfo("woken", _columnsWoken, _foreignKeysWoken, _indicesWoken)
        val _existingWoken: TableInfo = TableInfo.read(db, "woken")
        if (!_infoWoken.equals(_existingWoken)) {
          return RoomOpenHelper.ValidationResult(false,
              "woken(com.ixvevio.classic.data.WokenEntity).\n Expected:\n" + _infoWoken + "\n Found:\n" +
              _existingWoken)
        }
        // Contacts are keyed by (book, id). All eight columns are NOT NULL with no default, so
        // every insert must supply each of them.
        val _columnsContacts: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(8)
        _columnsContacts.put("book", TableInfo.Column("book", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("id", TableInfo.Column("id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("etag", TableInfo.Column("etag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("raw", TableInfo.Column("raw", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("emails", TableInfo.Column("emails", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("phones", TableInfo.Column("phones", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("search", TableInfo.Column("search", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysContacts: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesContacts: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoContacts: TableInfo = TableInfo("contacts", _columnsContacts, _foreignKeysContacts, _indicesContacts)
        val _existingContacts: TableInfo = TableInfo.read(db, "contacts")
        if (!_infoContacts.equals(_existingContacts)) {
          return RoomOpenHelper.ValidationResult(false,
              "contacts(com.ixvevio.classic.data.ContactEntity).\n Expected:\n" + _infoContacts + "\n Found:\n" +
              _existingContacts)
        }
        // labels uses an INTEGER primary key on id, unlike the text keys of the other tables.
        val _columnsLabels: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
        _columnsLabels.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLabels.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLabels.put("color", TableInfo.Column("color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLabels.put("unread", TableInfo.Column("unread", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLabels: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesLabels: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoLabels: TableInfo = TableInfo("labels", _columnsLabels, _foreignKeysLabels, _indicesLabels)
        val _existingLabels: TableInfo = TableInfo.read(db, "labels")
        if (!_infoLabels.equals(_existingLabels)) {
          return RoomOpenHelper.ValidationResult(false,
              "labels(com.ixvevio.classic.data.LabelEntity).\n Expected:\n" + _infoLabels + "\n Found:\n" +
              _existingLabels)
        }
        // Reached only when all seven tables matched.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "c9ccb6fb978ba98a5f44cf8f307dbcee", "da1e25a89463138b11635c1819874ac2")
    // The SQLite file name comes from the DatabaseConfiguration, which MailDatabases sets per
    // account through nameFor. The RoomOpenHelper callback is what makes the create, migrate and
    // validate steps above run.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The factory only builds the helper; the file is opened, and the callbacks fire, on first
    // access to a readable or writable database.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * No FTS shadow tables or views exist, so both maps are empty. Observers are notified only for
   * tables named in this list, so a new entity table must be added here as well.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "folders", "messages", "folder_sync", "snoozes",
        "woken", "contacts", "labels")
  }

  /**
   * Refuses to run on the main thread. The seven DELETEs share one transaction, so they commit
   * together or all roll back.
   */
  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `folders`")
      _db.execSQL("DELETE FROM `messages`")
      _db.execSQL("DELETE FROM `folder_sync`")
      _db.execSQL("DELETE FROM `snoozes`")
      _db.execSQL("DELETE FROM `woken`")
      _db.execSQL("DELETE FROM `contacts`")
      _db.execSQL("DELETE FROM `labels`")
      // Without this mark, endTransaction rolls back every DELETE above.
      super.setTransactionSuccessful()
    } finally {
      // The finally block runs even when a DELETE throws, so the transaction is always ended and
      // the checkpoint is still attempted.
      super.endTransaction()
      // A FULL checkpoint moves WAL contents into the main file; the cursor is closed at once
      // because no rows are needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite cannot VACUUM inside a transaction, so if the caller had an outer transaction open,
      // the space is not reclaimed here.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports, letting Room
   * confirm that the required converters are supplied.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(FolderDao::class.java, FolderDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MessageDao::class.java, MessageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FolderSyncDao::class.java, FolderSyncDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SnoozeDao::class.java, SnoozeDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ContactDao::class.java, ContactDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LabelDao::class.java, LabelDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * The set stays empty: no auto-migration specs are declared, and the schema upgrades are the
   * manual migrations registered in MailDatabases.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so Room has no auto-migrations to run; any upgrade path not covered by
   * the manual migrations falls to the destructive fallback set in MailDatabases.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the shared lazy instance, building it on first call; repeated calls on
   * one database return the same DAO.
   */
  public override fun folderDao(): FolderDao = _folderDao.value

  public override fun messageDao(): MessageDao = _messageDao.value

  public override fun folderSyncDao(): FolderSyncDao = _folderSyncDao.value

  public override fun snoozeDao(): SnoozeDao = _snoozeDao.value

  public override fun contactDao(): ContactDao = _contactDao.value

  public override fun labelDao(): LabelDao = _labelDao.value
}
