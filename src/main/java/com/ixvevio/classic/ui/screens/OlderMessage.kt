/*
 * Summary of one message: sender, subject, snippet, date and read state.
 */
package com.ixvevio.classic.ui.screens

data class OlderMessage(
  val uid: String,
  val sender: String,
  val senderKey: String,
  val subject: String?,
  val snippet: String?,
  val dateMs: Long,
  val seen: Boolean,
)
