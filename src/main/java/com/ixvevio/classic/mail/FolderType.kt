/*
 * Kinds a folder can have, as carried in FolderEntry.type.
 */
package com.ixvevio.classic.mail

enum class FolderType { INBOX, SENT, DRAFTS, TRASH, JUNK, ARCHIVE, OTHER }
