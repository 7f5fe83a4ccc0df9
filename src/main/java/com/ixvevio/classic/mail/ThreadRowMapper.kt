package com.ixvevio.classic.mail

import com.ixvevio.classic.data.MessageEntity
import com.ixvevio.classic.ui.formatShortDate
import java.util.Locale
import kotlin.math.abs

/** 头像色板（8 色） */
val AvatarPaletteArgb = listOf(
    0xFF0A6F50L, 0xFF4F82EFL, 0xFF8B5CF6L, 0xFFDB2777L,
    0xFFEA580CL, 0xFF0891B2L, 0xFFB45309L, 0xFF5B8C5AL
)

/**
 * 把本地消息按 threadId 分组，映射成列表行，按最新一封时间降序。
 */
fun buildThreadRows(messages: List<MessageEntity>): List<ThreadRow> {
    if (messages.isEmpty()) return emptyList()
    return messages.groupBy { it.threadId }.map { (threadId, group) ->
        val sorted = group.sortedByDescending { m -> m.dateEpochMs }
        // groupBy never yields an empty group, so first() always finds the newest message.
        val latest = sorted.first()
        val sender = friendlySender(latest.fromName, latest.fromEmail)
        // seen is true only when every message in the thread is seen, while latestSeen reflects
        // the newest one alone.
        ThreadRow(
            threadId = threadId,
            rootUid = threadId,
            sender = sender,
            senderEmail = latest.fromEmail,
            subject = latest.subject,
            snippet = latest.snippet,
            dateMs = latest.dateEpochMs,
            dateText = formatShortDate(latest.dateEpochMs),
            total = group.size,
            unread = group.count { m -> !m.seen },
            seen = group.all { m -> m.seen },
            latestUid = latest.uid,
            latestSeen = latest.seen,
            starred = latest.flagged,
            hasAttachment = group.any { it.hasAttachment },
            avatarKey = avatarKeyOf(sender, latest.fromEmail),
            avatarInitials = initialsOf(sender),
            avatarColorArgb = avatarColorArgb(avatarKeyOf(sender, latest.fromEmail)),
            members = sorted.map { m ->
                val ms = friendlySender(m.fromName, m.fromEmail)
                // Members keep the newest-first order of sorted.
                ThreadRowMember(m.uid, ms, m.subject, m.dateEpochMs, formatShortDate(m.dateEpochMs), m.seen, m.folder)
            },
            folder = latest.folder
        )
    }.sortedByDescending { it.dateMs }
}

/** 按空白切词：两词以上取前两词首字符，一词取前两个字符；只保留字母数字并转大写，为空时用 ?? */
fun initialsOf(name: String): String {
    val cleaned = name.trim()
    val parts = cleaned.split(Regex("\\s+")).filter { it.isNotBlank() }
    val rawInitials = when {
        // Parts are non-blank, so firstOrNull yields a character. For example, "Ann Lee" gives
        // "AL".
        parts.size >= 2 -> "${parts[0].firstOrNull()}${parts[1].firstOrNull()}"
        parts.size == 1 -> parts[0].take(2)
        else -> ""
    }
    // Filtering runs after the cut, so "(x" keeps only "X".
    val filtered = rawInitials.filter { it.isLetterOrDigit() }
    return (filtered.ifEmpty { "??" }).uppercase(Locale.getDefault())
}

/** 按键的 hashCode 绝对值对色板长度取模，选取稳定色 */
fun avatarColorArgb(key: String): Long {
    // Int.MIN_VALUE 取绝对值会溢出，先置 0
    val hash = key.hashCode().let { if (it == Int.MIN_VALUE) 0 else it }
    // The hash is never Int.MIN_VALUE here, so abs stays non-negative and idx falls in 0..7. For
    // example, a hash of -13 gives 13 % 8 = 5.
    val idx = abs(hash) % AvatarPaletteArgb.size
    return AvatarPaletteArgb[idx]
}

/** 头像映射键：优先邮箱（无邮箱用名称） */
private fun avatarKeyOf(sender: String, email: String?): String =
    email?.takeIf { it.isNotBlank() } ?: sender

/** 优先显示姓名，其次邮箱，再兜底 */
fun friendlySender(name: String?, email: String?): String =
    name?.takeIf { it.isNotBlank() }
        ?: email?.takeIf { it.isNotBlank() }
        ?: "Unknown sender"
