package com.ixvevio.classic.ui.screens

import com.ixvevio.classic.data.WokenEntity
import com.ixvevio.classic.mail.ThreadRow
import com.ixvevio.classic.swipe.SwipeAction

/**
 * Moves [rows] to [inbox] as a bulk action and, for each non-null value
 * the bulk move reports back, records a woken entry for [inbox].
 */
internal suspend fun MailboxViewModel.unsnoozeRows(
    rows: List<ThreadRow>,
    inbox: String,
) {
    performBulk(SwipeAction.MOVE, rows, inbox, true) { _, dest ->
        if (dest != null) {
            // One woken entry per reported destination, stamped with the current wall-clock time.
            db.snoozeDao().upsertWoken(
                listOf(
                    WokenEntity(
                        inbox, dest,
                        System.currentTimeMillis(),
                    ),
                ),
            )
        }
    }
}
