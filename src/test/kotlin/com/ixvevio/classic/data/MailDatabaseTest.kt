/*
 * Opens an account's Room database in two ways and checks that both reach version 14. One opens a
 * new database and runs each DAO through one write and one read. The other builds a version-12
 * schema by hand with raw SQL, stores a row, and then opens it through MailDatabases. The row can
 * be read back only if the migrations ran. Each test calls MailDatabases.drop at the end, so the
 * next run starts with no file.
 */
package com.ixvevio.classic.data

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import com.ixvevio.classic.mail.FolderEntry
import com.ixvevio.classic.mail.FolderType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Each account's Room database: created fresh, or migrated, it passes the `_Impl` schema check. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MailDatabaseTest {
    /**
     * A getter, so each use gets the application Robolectric set up for the current test.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Builds an INBOX row from Bob with subject "s" + uid and snippet "snip " + uid. Labels are
     * stored as a comma-separated string of ids, and the row is unseen unless seen is passed.
     */
    private fun msg(uid: String, thread: String, date: Long, labels: String = "", seen: Boolean = false) =
        MessageEntity("INBOX", uid, thread, "Bob", "bob@mail.example", "s$uid", "snip $uid", date, seen, 100, labelIds = labels)

    @Test
    fun freshDatabaseOpensAndDaosWork() = runBlocking {
        val db = MailDatabases.forAccount(context, "Fresh@Mail.example")
        // Opening the writable database creates the file, so this checks the schema version that
        // Room wrote.
        assertEquals(14, db.openHelper.writableDatabase.version)
        db.folderDao().replaceAll(listOf(FolderEntry("INBOX", FolderType.INBOX, "/", 2, 3)), 1L)
        // INBOX starts with 2 unseen. Taking away 5 would give -3, but the stored count reads 0,
        // so the count does not go below zero.
        db.folderDao().adjustUnseen("INBOX", -5)
        assertEquals(0, db.folderDao().get("INBOX")!!.unseen)

        val dao = db.messageDao()
        dao.upsertAll(listOf(msg("1", "1", 10, "3,5"), msg("2", "1", 20), msg("3", "3", 30, "5", seen = true)))
        // Label ids match at either end of the stored list.
        assertEquals(1, dao.countLabel(3))
        // Label 5 is the last id in "3,5" and the only id in "5", so it counts 2 rows. Label 3
        // appears only at the start of "3,5", so it counts 1.
        assertEquals(2, dao.countLabel(5))
        assertEquals("3,5", dao.lightRows("INBOX").first { it.uid == "1" }.labelIds)
        // Both members of thread 1 come back newest first: uid 2 (date 20) before uid 1 (date 10).
        assertEquals(listOf("2", "1"), dao.threadMembers("INBOX", "1").map { it.uid })
        // Returns one row per thread, ordered by each thread's newest date: thread 3 (date 30)
        // comes before thread 1 (newest date 20).
        assertEquals(listOf("3", "1"), dao.threadRowsFlow("INBOX").first().map { it.threadId })
        // A null first argument still finds the match by snippet text, and only uid 1's snippet is
        // "snip 1".
        assertEquals(listOf("1"), dao.searchLocal(null, "snip 1").map { it.uid })
        // The count is of rows actually removed: uid 9 was never stored, so deleting "3" and "9"
        // gives 1.
        assertEquals(1, dao.deleteByUids("INBOX", listOf("3", "9")))
        assertEquals(2, dao.count("INBOX"))

        db.snoozeDao().upsertAll(listOf(SnoozeEntity("INBOX", "2", 500L)))
        assertEquals(listOf("2"), db.snoozeDao().inFolder("INBOX").first().map { it.uid })
        // With one snooze stored, the next due time is its untilMs.
        assertEquals(500L, db.snoozeDao().nextDue())
        // The arguments follow the folder_sync columns: folder, uidValidity 7, uidNext 11,
        // syncedAtMs 1.
        db.folderSyncDao().upsert(FolderSyncEntity("INBOX", 7, 11, 1))
        assertEquals(11L, db.folderSyncDao().get("INBOX")!!.uidNext)
        // Replaces everything stored for book "b" with the given list, and the snapshot then holds
        // that one contact.
        db.contactDao().replaceBook("b", listOf(ContactEntity("b", "1", "e", "raw", "Ann", "a@x", "", "ann")))
        assertEquals(listOf("Ann"), db.contactDao().snapshot().map { it.name })
        MailDatabases.drop(context, "Fresh@Mail.example")
        // drop removes the database file itself, not just its rows.
        assertTrue(!context.getDatabasePath(MailDatabases.nameFor("Fresh@Mail.example")).exists())
    }

    @Test
    fun version12DatabaseMigratesAndKeepsRows() = runBlocking {
        val email = "old@mail.example"
        val file = context.getDatabasePath(MailDatabases.nameFor(email))
        // The database directory may not exist before Room first opens a file, and
        // openOrCreateDatabase needs it.
        file.parentFile!!.mkdirs()
        // The schema as MIGRATION_11_12 leaves it.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE `folders` (`name` TEXT NOT NULL, `type` TEXT NOT NULL, `separator` TEXT NOT NULL, `unseen` INTEGER NOT NULL, `total` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`name`))")
            // This messages table has no labelIds column, so any reader of labelIds depends on a
            // later migration adding it.
            old.execSQL("CREATE TABLE `messages` (`folder` TEXT NOT NULL, `uid` TEXT NOT NULL, `threadId` TEXT NOT NULL, `fromName` TEXT, `fromEmail` TEXT, `subject` TEXT, `snippet` TEXT, `dateEpochMs` INTEGER NOT NULL, `seen` INTEGER NOT NULL, `size` INTEGER NOT NULL, `toList` TEXT, `flagged` INTEGER NOT NULL, `messageId` TEXT, `fullBody` TEXT DEFAULT NULL, `deleted` INTEGER NOT NULL DEFAULT 0, `hasAttachment` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`folder`, `uid`))")
            old.execSQL("CREATE INDEX `index_messages_folder_dateEpochMs` ON `messages` (`folder`, `dateEpochMs`)")
            old.execSQL("CREATE TABLE `folder_sync` (`folder` TEXT NOT NULL, `uidValidity` INTEGER NOT NULL, `uidNext` INTEGER NOT NULL, `syncedAtMs` INTEGER NOT NULL, PRIMARY KEY(`folder`))")
            old.execSQL("CREATE TABLE `snoozes` (`folder` TEXT NOT NULL, `uid` TEXT NOT NULL, `untilMs` INTEGER NOT NULL, PRIMARY KEY(`folder`, `uid`))")
            old.execSQL("CREATE TABLE `woken` (`folder` TEXT NOT NULL, `uid` TEXT NOT NULL, `wokeAt` INTEGER NOT NULL, PRIMARY KEY(`folder`, `uid`))")
            old.execSQL("CREATE TABLE `contacts` (`book` TEXT NOT NULL, `id` TEXT NOT NULL, `etag` TEXT NOT NULL, `raw` TEXT NOT NULL, `name` TEXT NOT NULL, `emails` TEXT NOT NULL, `phones` TEXT NOT NULL, `search` TEXT NOT NULL, PRIMARY KEY(`book`, `id`))")
            // Only the NOT NULL columns that have no default are given, and the others take their
            // defaults.
            old.execSQL("INSERT INTO messages (folder, uid, threadId, dateEpochMs, seen, size, flagged) VALUES ('INBOX', '42', '42', 1, 0, 10, 0)")
            // Setting user_version to 12 makes Room treat the file as version 12 and upgrade it to
            // 14 when it opens.
            old.version = 12
        }
        val db = MailDatabases.forAccount(context, email)
        assertEquals(14, db.openHelper.writableDatabase.version)
        // The row survived, so the migrations ran rather than the destructive fallback.
        assertEquals("", db.messageDao().get("INBOX", "42")!!.labelIds)
        // nameOf only runs if the labels table exists after the upgrade, and it returns null
        // because no label has been stored.
        assertNull(db.labelDao().nameOf(1))
        MailDatabases.drop(context, email)
    }
}
