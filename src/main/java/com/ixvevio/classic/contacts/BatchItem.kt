package com.ixvevio.classic.contacts

/** One card of a batch write: its [book], its [id] and its vCard [text]. */
data class BatchItem(val book: String, val id: String, val text: String)
