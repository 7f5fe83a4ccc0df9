package com.ixvevio.classic.push

import com.ixvevio.classic.data.MailRepository
import com.ixvevio.classic.mail.FetchedMessage

/**
 * Finds the messages that arrived in a folder since its last check, by the UIDNEXT and
 * UIDVALIDITY watermarks kept in [settings].
 */
class NewMailChecker(
    private val repository: MailRepository,
    private val settings: PushSettings,
    private val clock: () -> Long = System::currentTimeMillis,
) {
    /**
     * Unseen messages new in [folder] since the last check, newest first. The first check of a
     * folder, or one after its UIDVALIDITY changed, only records where the folder stands and
     * returns nothing, so a fresh sign-in does not announce the whole mailbox.
     */
    suspend fun check(folder: String): List<FetchedMessage> {
        val state = repository.uidState(folder)
        val storedValidity = settings.uidValidity(folder)
        val storedNext = settings.uidNext(folder)
        if (storedValidity == 0L || storedValidity != state.uidValidity) {
            settings.setUidValidity(folder, state.uidValidity)
            settings.setUidNext(folder, state.uidNext)
            settings.setLastCheckMs(folder, clock())
            return emptyList()
        }
        var fresh = emptyList<FetchedMessage>()
        if (state.uidNext > storedNext) {
            fresh = repository.newMessagesSince(folder, storedNext, MAX_NEW)
                // "n:*" also names the last message when nothing is at or above n.
                .filter { !it.seen && (it.uid.toLongOrNull() ?: 0L) >= storedNext }
                .sortedByDescending { it.uid.toLongOrNull() ?: 0L }
            settings.setUidNext(folder, state.uidNext)
        }
        settings.setLastCheckMs(folder, clock())
        return fresh
    }

    private companion object {
        /** At most this many new messages are fetched per check. */
        const val MAX_NEW = 25
    }
}
