/*
 * Folder counts and fetched messages, plus deleted UIDs and UID validity and next values,
 * defaulting to empty or 0.
 */
package com.ixvevio.classic.mail

data class FolderPageResult(
    val folder: String,
    val total: Int,
    val unseen: Int,
    val messages: List<FetchedMessage>,
    val deletedUids: List<String> = emptyList(),
    val uidValidity: Long = 0L,
    val uidNext: Long = 0L,
)
