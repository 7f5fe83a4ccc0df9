package com.ixvevio.classic.mail

/**
 * Outcome of copying a message: [destUid] is the copy's UID in the
 * destination folder, or null when it is not known.
 */
data class CopyResult(val ok: Boolean, val destUid: String? = null)
