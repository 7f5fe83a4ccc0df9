package com.ixvevio.classic.ui.screens

import com.ixvevio.classic.data.MailRepository

// Loads the payload for the reader only while it is in the ready state.
internal suspend fun loadReaderPayload(
    readerState: ReaderState?,
    model: MailboxViewModel,
    accountEmail: String,
): MailRepository.ReaderPayload? = (readerState as? ReaderState.Ready)?.let { ready ->
    model.loadPayload(ready.folder, accountEmail)
}
