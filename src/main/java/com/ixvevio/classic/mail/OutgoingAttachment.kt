package com.ixvevio.classic.mail

/** An attachment of an outgoing message. */
data class OutgoingAttachment(
    val fileName: String,
    val mimeType: String?,
    val data: ByteArray,
)
