package com.ixvevio.classic.ui.screens

import com.ixvevio.classic.data.MailRepository

/**
 * Loads the payload of an older conversation message and stores it while the message is
 * still expanded; drops the entry when nothing could be loaded.
 */
suspend fun expandOlderMessage(
    loadPayload: suspend (String) -> MailRepository.ReaderPayload?,
    o: OlderMessage,
    expanded: MutableMap<String, MailRepository.ReaderPayload>,
) {
    val body = loadPayload(o.uid)
    // The load suspends, so the message may have been collapsed meanwhile. In that case the result
    // is dropped instead of re-expanding it.
    if (o.uid in expanded) {
        if (body != null) {
            expanded[o.uid] = body
        } else {
            // A failed load collapses the message.
            expanded.remove(o.uid)
        }
    }
}
