/*
 * Declares the Room database at schema version 14 over seven entity tables, exposes its DAOs, and
 * holds step-by-step migrations from version 4 upward. Each migration moves exactly one version
 * forward, so Room chains them to bring an older file up to 14 once they are registered with the
 * database builder. Some steps only add columns, tables or indexes. Others also empty tables or
 * columns whose stored contents the new schema no longer keeps.
 */
package com.ixvevio.classic.data

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * With exportSchema off, no schema JSON is written for comparing versions.
 */
@Database(
    entities = [MessageEntity::class, FolderEntity::class, SnoozeEntity::class, WokenEntity::class,
                ContactEntity::class, FolderSyncEntity::class, LabelEntity::class],
    version = 14, exportSchema = false
)
@TypeConverters(Converters::class)
abstract class MailDatabase : RoomDatabase() {
    abstract fun contactDao(): ContactDao
    abstract fun folderDao(): FolderDao
    abstract fun folderSyncDao(): FolderSyncDao
    abstract fun labelDao(): LabelDao
    abstract fun messageDao(): MessageDao
    abstract fun snoozeDao(): SnoozeDao

    companion object {
        /**
         * Existing rows get deleted = 0, because SQLite needs a default when adding a NOT NULL
         * column.
         */
        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE messages ADD COLUMN deleted INTEGER NOT NULL DEFAULT 0")
            }
        }
        val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The column is nullable, so old rows hold NULL here.
                db.execSQL("ALTER TABLE messages ADD COLUMN fullBody TEXT DEFAULT NULL")
            }
        }
        /** v6→v7 : table `folder_sync` + purge des fullBody. */
        val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Column names, types and key must match what Room expects for FolderSyncEntity,
                // or schema validation fails when the database opens.
                db.execSQL("CREATE TABLE IF NOT EXISTS `folder_sync` (`folder` TEXT NOT NULL, `uidValidity` INTEGER NOT NULL, `uidNext` INTEGER NOT NULL, `syncedAtMs` INTEGER NOT NULL, PRIMARY KEY(`folder`))")
                // Every stored full body is cleared, but the message rows themselves stay.
                db.execSQL("UPDATE messages SET fullBody = NULL")
            }
        }
        /** v7→v8 : indicateur trombone (MessageEntity.hasAttachment). États de sync invalidés :
         *  on vide `folder_sync`. */
        val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE messages ADD COLUMN hasAttachment INTEGER NOT NULL DEFAULT 0")
                // Emptying folder_sync means no earlier uidValidity or uidNext survives the
                // upgrade, so FolderSyncDao.get returns null for every folder.
                db.execSQL("DELETE FROM folder_sync")
            }
        }
        /** v8→v9 : table `snoozes`. */
        val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The composite key (folder, uid) allows at most one snooze per message per
                // folder.
                db.execSQL("CREATE TABLE IF NOT EXISTS `snoozes` (`folder` TEXT NOT NULL, `uid` TEXT NOT NULL, `untilMs` INTEGER NOT NULL, PRIMARY KEY(`folder`, `uid`))")
            }
        }
        /** v9→v10 : table `woken` + reset `snoozes`. */
        val MIGRATION_9_10 = object : Migration(9, 10) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `woken` (`folder` TEXT NOT NULL, `uid` TEXT NOT NULL, `wokeAt` INTEGER NOT NULL, PRIMARY KEY(`folder`, `uid`))")
                // Existing snoozes are discarded in the same step that creates woken.
                db.execSQL("DELETE FROM snoozes")
            }
        }
        /** v10→v11 : table `contacts` (recherche locale Room, sans FTS). */
        val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The key pairs book with id, so the same id may exist in different books.
                db.execSQL("CREATE TABLE IF NOT EXISTS `contacts` (`book` TEXT NOT NULL, `id` TEXT NOT NULL, `etag` TEXT NOT NULL, `raw` TEXT NOT NULL, `name` TEXT NOT NULL, `emails` TEXT NOT NULL, `phones` TEXT NOT NULL, `search` TEXT NOT NULL, PRIMARY KEY(`book`, `id`))")
            }
        }
        /** v11→v12 : index (folder, dateEpochMs) pour la lecture de la liste scopée par dossier. */
        val MIGRATION_11_12 = object : Migration(11, 12) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // IF NOT EXISTS leaves the step harmless when the index is already present.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_folder_dateEpochMs` ON `messages` (`folder`, `dateEpochMs`)")
            }
        }
        /** v12→v13 : colonne `labelIds` + table `labels` (libellés + couleurs
         *  du compte). Non destructive. */
        val MIGRATION_12_13 = object : Migration(12, 13) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Existing messages get an empty labelIds string, which satisfies NOT NULL.
                db.execSQL("ALTER TABLE messages ADD COLUMN labelIds TEXT NOT NULL DEFAULT ''")
                // Mirrors LabelEntity, with id as the integer key and unread defaulting to 0.
                db.execSQL("CREATE TABLE IF NOT EXISTS `labels` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `color` TEXT NOT NULL, `unread` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))")
            }
        }
        /** v13→v14 : index (folder, threadId) for reading a thread's members. */
        val MIGRATION_13_14 = object : Migration(13, 14) {
            // Only adds an index, so no message data changes.
            override fun migrate(db: SupportSQLiteDatabase) {
                // Same name and columns as the index MailDatabase_Impl creates and validates.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_folder_threadId` ON `messages` (`folder`, `threadId`)")
            }
        }
    }
}
