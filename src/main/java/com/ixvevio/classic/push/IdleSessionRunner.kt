package com.ixvevio.classic.push

import com.ixvevio.classic.mail.IdleEvent
import com.ixvevio.classic.mail.IdleSession
import java.io.IOException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Runs one IDLE round on an open [IdleSession]. IDLE watches only the selected folder, so
 * several folders take turns, each for an equal share of the refresh period.
 */
class IdleSessionRunner(private val clock: () -> Long) {

    /**
     * Selects each of [folders] in turn and idles on it until its share of the refresh period
     * ends or [keepGoing] turns false. A folder that cannot be selected goes to [onSelectFailed]
     * and is skipped. Once IDLE has begun on a folder, [onActivity] runs for it once: mail that
     * landed before then was counted by SELECT or announced before IDLE's continuation, so no
     * EXISTS comes for it. On new or removed mail the IDLE is ended, [onActivity] runs for that
     * folder and the result is true; false means the round ended quietly.
     *
     * @throws IOException when the server closes the connection or refuses IDLE.
     */
    suspend fun run(
        session: IdleSession,
        folders: List<String>,
        keepGoing: () -> Boolean,
        onActivity: suspend (String) -> Unit,
        onSelectFailed: (String) -> Unit,
    ): Boolean {
        if (folders.isEmpty()) return false
        val share = REFRESH_MS / folders.size
        for (folder in folders) {
            if (!keepGoing()) return false
            if (!session.select(folder)) {
                onSelectFailed(folder)
                continue
            }
            if (!session.startIdle()) throw IOException("IDLE refused for $folder")
            onActivity(folder)
            val deadline = clock() + share
            while (keepGoing() && clock() < deadline) {
                // Short reads keep stop() and cancellation prompt.
                currentCoroutineContext().ensureActive()
                val wait = (deadline - clock()).coerceIn(1L, READ_MS)
                when (session.readEvent(wait)) {
                    is IdleEvent.Exists, is IdleEvent.Expunged -> {
                        session.endIdle()
                        onActivity(folder)
                        return true
                    }
                    IdleEvent.Closed -> throw IOException("connection closed while idling on $folder")
                    null -> Unit
                }
            }
            session.endIdle()
        }
        return false
    }

    private companion object {
        /** RFC 2177: servers may drop an IDLE after 30 minutes, so it is re-issued well before 29. */
        const val REFRESH_MS = 25 * 60_000L

        /** Longest single wait for a server line. */
        const val READ_MS = 2_000L
    }
}
