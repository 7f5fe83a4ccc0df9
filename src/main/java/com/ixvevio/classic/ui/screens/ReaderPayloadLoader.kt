package com.ixvevio.classic.ui.screens

import com.ixvevio.classic.data.MailRepository

// Loads the payload of message [uid] in the open reader's folder, only while the reader is Ready.
internal suspend fun loadReaderPayload(
    readerState: ReaderState?,
    model: MailboxViewModel,
    uid: String,
): MailRepository.ReaderPayload? = (readerState as? ReaderState.Ready)?.let { ready ->
    model.loadPayload(ready.folder, uid)
}
