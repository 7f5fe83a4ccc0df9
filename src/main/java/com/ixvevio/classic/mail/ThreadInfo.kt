package com.ixvevio.classic.mail

/**
 * Pairs a thread's root uid with the uids of its messages.
 */
data class ThreadInfo(val rootUid: String, val uids: List<String>)
