package com.ixvevio.classic.mail

/**
 * 邮件列表行（会话/线程粒度）。列表每一行 = 一个会话（threadId），汇总其多封邮件。
 * [latestUid] / [latestSeen] 指向该会话中最新的一封。
 */
data class ThreadRow(
    val threadId: String,
    val rootUid: String,
    val sender: String,
    val senderEmail: String?,
    val subject: String?,
    val snippet: String?,
    val dateMs: Long,
    val dateText: String,
    val total: Int,
    val unread: Int,
    val seen: Boolean,
    val latestUid: String,
    val latestSeen: Boolean = seen,
    val starred: Boolean = false,
    val hasAttachment: Boolean = false,
    val avatarKey: String = senderEmail ?: "",
    val avatarInitials: String = "",
    val avatarColorArgb: Long = 0L,
    val members: List<ThreadRowMember> = emptyList(),
    /** 推迟（Snooze）截止时间；0=未推迟 */
    val snoozedUntil: Long = 0L,
    val folder: String = "INBOX",
) {
    /** 未读数 > 0 即视为未读。 */
    val isUnread get() = unread > 0
}
