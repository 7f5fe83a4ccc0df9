package com.ixvevio.classic.mail

/**
 * One parsed member of a thread-expanded list page — enough metadata
 * to paint a row, located by its UID (folder-local). `folder` records
 * which folder the UID belongs to, so a thread can span folders.
 */
data class ThreadRowMember(
  val uid: String,
  val sender: String,
  val subject: String?,
  val dateMs: Long,
  val dateText: String,
  val seen: Boolean,
  val folder: String = "INBOX",
)
