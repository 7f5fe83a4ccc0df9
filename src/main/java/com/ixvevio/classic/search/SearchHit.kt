package com.ixvevio.classic.search

/** One search result, in a minimal folder+UID shape. */
data class SearchHit(
  val folder: String,
  val uid: String,
  val fromName: String?,
  val fromEmail: String?,
  val subject: String?,
  val snippet: String?,
  val dateEpochMs: Long,
  val seen: Boolean,
  /** True for a row from this device's local message store rather than the server. */
  val local: Boolean,
  /** Conversation id; null when nothing groups this hit with others. */
  val threadId: String? = null,
  /** Messages this hit represents; 1 unless a conversation was collapsed into it. */
  val threadCount: Int = 1,
) {
  /** Stable identity: `folder/uid`. */
  val key: String get() = "$folder/$uid"
}
