/*
 * Pairs a message uid with its snippet, which may be null.
 */
package com.ixvevio.classic.data

data class UidSnippet(val uid: String, val snippet: String?)
