package com.ixvevio.classic.ui.screens

import kotlinx.coroutines.Job

/** Waits for the countdown, removes the armed snooze records from [dest],
 * clears them and bumps the arm generation. */
internal suspend fun MailboxViewModel.undoSnooze(
    countdown: Job?,
    dest: String?,
) {
    countdown?.join()
    // A null destination skips the delete but still clears and bumps.
    if (dest != null && snoozeRecords.isNotEmpty()) {
        // Passes a copy, since the records are cleared right after.
        db.snoozeDao().remove(dest, snoozeRecords.toList())
    }
    snoozeRecords.clear()
    _snoozeArm.value = _snoozeArm.value + 1
}
