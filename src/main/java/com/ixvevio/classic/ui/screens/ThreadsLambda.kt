package com.ixvevio.classic.ui.screens

import com.ixvevio.classic.data.MessageEntity
import com.ixvevio.classic.data.SnoozeEntity
import com.ixvevio.classic.data.WokenEntity
import com.ixvevio.classic.mail.ThreadRow
import com.ixvevio.classic.mail.buildThreadRows
import com.ixvevio.classic.snooze.applyWokenOrder
import com.ixvevio.classic.swipe.SwipeHidden

/** Лямбда combine в `threads`. Строит ленту: видимые (без swipe-hidden) письма →
 *  треды → фильтр → для «Отложенных» — срок снуза треда и сортировка по нему,
 *  иначе — порядок «разбуженных». Первые строки пишет в лог через
 *  [MailboxViewModel.logFirstRows]. */
private class ThreadsLambda(
    private val filter: ListFilter,
    private val inSnoozed: Boolean,
    private val viewModel: MailboxViewModel,
    private val folder: String,
) {
    suspend operator fun invoke(
        messages: List<MessageEntity>,
        hidden: Set<String>,
        snoozes: List<SnoozeEntity>,
        woken: List<WokenEntity>,
    ): List<ThreadRow> {
        // Hidden letters are dropped before threading, so a thread whose letters are all hidden
        // disappears.
        val visible = SwipeHidden.visible(
            messages, hidden, { it.folder }, { it.uid },
        )
        var list = buildThreadRows(visible)
        list = when (filter) {
            ListFilter.ALL -> list
            ListFilter.UNREAD -> list.filter { it.isUnread }
            ListFilter.STARRED -> list.filter { it.starred }
            ListFilter.ATTACHMENTS -> list.filter { it.hasAttachment }
        }
        if (inSnoozed) {
            // Срок треда — самый поздний из сроков снуза его писем. Треды со
            // снузом — сверху по сроку (позже срок → ниже), без снуза — ниже,
            // новые письма выше.
            val snoozeAt = LinkedHashMap<String, Long>()
            // Keyed by uid alone. If a uid appears twice, the later record wins.
            snoozes.forEach { snoozeAt[it.uid] = it.untilMs }
            fun threadUntil(r: ThreadRow): Long =
                r.members.maxOfOrNull { snoozeAt[it.uid] ?: 0L } ?: 0L
            list = list
                .map { it.copy(snoozedUntil = threadUntil(it)) }
                .sortedWith(
                    compareBy<ThreadRow> { if (it.snoozedUntil > 0L) 0 else 1 }
                        .thenBy { if (it.snoozedUntil > 0L) it.snoozedUntil else -it.dateMs },
                )
        } else if (woken.isNotEmpty()) {
            // Разбуженные письма упорядочивает applyWokenOrder по времени пробуждения.
            val wokeAt = LinkedHashMap<String, Long>()
            // Later records for the same uid overwrite earlier ones.
            woken.forEach { wokeAt[it.uid] = it.wokeAt }
            list = applyWokenOrder(list, wokeAt)
        }
        viewModel.logFirstRows(folder, list)
        return list
    }
}

/** The combine transform of one folder's thread list under [filter]. */
internal fun threadsInFolderLambda(
    filter: ListFilter,
    inSnoozed: Boolean,
    viewModel: MailboxViewModel,
    folder: String,
): suspend (List<MessageEntity>, Set<String>, List<SnoozeEntity>, List<WokenEntity>) -> List<ThreadRow> {
    val lambda = ThreadsLambda(filter, inSnoozed, viewModel, folder)
    return { messages, hidden, snoozes, woken -> lambda(messages, hidden, snoozes, woken) }
}
