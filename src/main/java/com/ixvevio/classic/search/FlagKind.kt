package com.ixvevio.classic.search

/**
 * Filtros por flag de uma query. `HAS_ATTACHMENT` não vira critério IMAP (ver
 * [ImapSearchTranslator.hasAttachmentFilter]).
 */
enum class FlagKind { HAS_ATTACHMENT, UNREAD, STARRED }
