package com.ixvevio.classic.contacts

import java.io.IOException

/**
Delete one contact from its book and the local mirror. A book that already dropped it counts as
success — the wire target is gone either way, so the mirror converges regardless.
*/
internal suspend fun ContactsRepository.deleteItem(item: ContactItem) {
    val dav = client() ?: throw IOException("Not signed in")
    try { dav.delete(item.book, item.id) } catch (_: DavNotFound) {}
    // Reached only when the server delete succeeded or found nothing; other errors leave the
    // mirror row.
    dao.delete(item.book, item.id)
}
