package com.ixvevio.classic.ui.screens

import com.ixvevio.classic.data.SnoozeEntity
import com.ixvevio.classic.mail.ThreadRow
import com.ixvevio.classic.swipe.SwipeAction

/**
 * Тело withContext из snooze: перенос строк в папку снуза через performBulk,
 * после удаления из списка — событие снуза; по каждому применённому свайпу —
 * запись снуза и инкремент `_snoozeArm`.
 */
internal class SnoozeLambda(
    private val viewModel: MailboxViewModel,
    private val rows: List<ThreadRow>,
    private val dest: String,
    private val untilMs: Long,
) {
    suspend operator fun invoke() {
        viewModel.performBulk(
            action = SwipeAction.SNOOZE,
            rows = rows,
            moveFolder = dest,
            announce = false,
            onApplied = { emitSnoozeEvent(viewModel, rows, untilMs) },
        ) { applied, newUid ->
            // Без нового uid ищем письмо в папке назначения по Message-ID.
            val posted = newUid ?: applied.original?.messageId?.let {
                // A failed lookup is treated as not found, so no snooze record is written for that
                // row.
                runCatching { viewModel.repo.findUidByMessageId(dest, it) }.getOrNull()
            }
            if (posted != null) {
                viewModel.db.snoozeDao().upsertAll(
                    listOf(SnoozeEntity(dest, posted, untilMs)),
                )
                viewModel.snoozeRecords.add(posted)
                // Cached under its Snoozed uid, so the Snoozed list shows it and the wake pass can
                // put it back in the inbox and notify without waiting for a sync.
                applied.original?.let { viewModel.repo.upsertCachedMessage(it.copy(folder = dest, uid = posted)) }
            }
            // Runs for every applied row, including rows whose uid stayed unknown.
            viewModel._snoozeArm.value = viewModel._snoozeArm.value + 1
        }
    }

    companion object {
        fun emitSnoozeEvent(viewModel: MailboxViewModel, rows: List<ThreadRow>, untilMs: Long) {
            // The count is the number of requested rows, not of rows actually moved.
            viewModel._snoozeEvent.value = MailboxViewModel.SnoozeEvent(rows.size, untilMs)
        }
    }
}
