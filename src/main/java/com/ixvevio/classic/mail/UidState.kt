package com.ixvevio.classic.mail

/**
 * IMAP folder UIDs are only meaningful within a single `UIDVALIDITY`
 * epoch. If the server reports a different `UIDVALIDITY` than the last
 * sync, every cached `uid` for that folder is stale.
 *
 * `uidNext` is the *next* UID the server will assign.
 *
 * `unseen` and `total` are the folder's unread/total counts; both
 * default to 0.
 */
data class UidState(
  val folder: String,
  val uidNext: Long,
  val uidValidity: Long,
  val unseen: Int = 0,
  val total: Int = 0,
)
