package com.ixvevio.classic.contacts

/** A vCard as held on the server: its [id], its [etag] and its [text]. */
data class DavCard(val id: String, val etag: String, val text: String)
