/*
 * Seen, flagged and deleted state plus label ids for one UID.
 */
package com.ixvevio.classic.mail

data class FlagChange(
    val uid: String,
    val seen: Boolean,
    val flagged: Boolean,
    val deleted: Boolean,
    val labelIds: List<Int> = emptyList(),
)
