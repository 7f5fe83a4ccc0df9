package com.ixvevio.classic.ui.screens

import com.ixvevio.classic.mail.MimeParser

/**
 * What the reader pane shows.
 */
sealed class ReaderState {
    /** The header fields already known while the message loads. */
    data class Loading(val folder: String, val uid: String, val subject: String?, val sender: String, val dateMs: Long) : ReaderState()
    /**
     * [body] is null until the prepared body is available.
     */
    data class Ready(
        val message: MimeParser.ParsedMessage,
        val folder: String,
        val uid: String,
        val older: List<OlderMessage> = emptyList(),
        val body: PreparedBody? = null,
        /** Ids of the labels applied to this message. */
        val labelIds: List<Int> = emptyList(),
    ) : ReaderState()
    /** Loading the message failed for [reason]. */
    data class Failed(val reason: String) : ReaderState()
}
