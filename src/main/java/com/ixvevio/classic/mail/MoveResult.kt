/*
 * Carries a move's outcome: a success flag plus an optional destination UID, null by default.
 */
package com.ixvevio.classic.mail

data class MoveResult(val ok: Boolean, val destUid: String? = null)
