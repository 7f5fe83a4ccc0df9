package com.ixvevio.classic.data

import androidx.room.Entity
import androidx.room.Index

/**
 * One cached message.
 * [toList] is the recipient list (comma-joined). [flagged] is the message's
 * flagged state.
 */
@Entity(
    tableName = "messages", primaryKeys = ["folder", "uid"],
    indices = [Index("folder", "threadId"), Index("folder", "dateEpochMs")],
)
data class MessageEntity(
    val folder: String,
    val uid: String,
    val threadId: String,
    val fromName: String?,
    val fromEmail: String?,
    val subject: String?,
    val snippet: String?,
    val dateEpochMs: Long,
    val seen: Boolean,
    val size: Int,
    val toList: String? = null,
    val flagged: Boolean = false,
    /** Message-ID header. */
    val messageId: String? = null,
    /** Cached full body, if loaded. */
    val fullBody: String? = null,
    /** Marked for deletion. */
    val deleted: Boolean = false,
    /** True when the message has an attachment. */
    val hasAttachment: Boolean = false,
    /** Label ids (comma-joined); empty when none are known. */
    val labelIds: String = "",
)
