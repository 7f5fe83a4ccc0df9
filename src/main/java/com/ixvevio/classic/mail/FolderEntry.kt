/*
 * A folder's name, kind, hierarchy separator and its unseen and total counts.
 */
package com.ixvevio.classic.mail

data class FolderEntry(
    val name: String,
    val type: FolderType,
    val separator: String,
    val unseen: Int = 0,
    val total: Int = 0,
)
