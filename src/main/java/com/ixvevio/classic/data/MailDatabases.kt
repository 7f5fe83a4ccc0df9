package com.ixvevio.classic.data

import android.content.Context
import androidx.room.Room
import com.ixvevio.classic.auth.accountKey
import java.util.HashMap

/**
 * Resolves the on-device [MailDatabase] for each account. Every account has its own database
 * file; databases are opened on first use and cached for the process lifetime.
 */
object MailDatabases {
  private val open = HashMap<String, MailDatabase>()

  const val LEGACY_NAME = "sample_mail.db"

  /** The database backing [email]'s account (opened on first use). */
  @Synchronized
  fun forAccount(context: Context, email: String): MailDatabase {
    val name = nameFor(email)
    // Later calls for an email with the same file name return the cached instance, even with a
    // different context.
    return open.getOrPut(name) {
      Room
        .databaseBuilder(context.applicationContext, MailDatabase::class.java, name)
        // Column changes ship as real migrations; anything they don't cover (eg a downgrade)
        // wipes the local database.
        .addMigrations(
          MailDatabase.MIGRATION_4_5,
          MailDatabase.MIGRATION_5_6,
          MailDatabase.MIGRATION_6_7,
          MailDatabase.MIGRATION_7_8,
          MailDatabase.MIGRATION_8_9,
          MailDatabase.MIGRATION_9_10,
          MailDatabase.MIGRATION_10_11,
          MailDatabase.MIGRATION_11_12,
          MailDatabase.MIGRATION_12_13,
          MailDatabase.MIGRATION_13_14,
        )
        .fallbackToDestructiveMigration()
        .build()
    }
  }

  /**
   * The file name depends only on the account key, so emails with equal keys share one database.
   */
  fun nameFor(email: String): String = "sample_mail_" + accountKey(email) + ".db"

  /** Closes and deletes [email]'s local database. */
  @Synchronized
  fun drop(
    context: Context,
    email: String,
  ) {
    val name = nameFor(email)
    // The cache entry is removed and the database closed before the file is deleted, so a later
    // forAccount opens a new, empty file.
    open.remove(name)?.close()
    context.applicationContext.deleteDatabase(name)
  }
}
