package com.ixvevio.classic.contacts

import java.io.IOException
import java.util.UUID

// Write on the server first and the local copy second; a conflict refreshes
// the local state and is then rethrown.
internal suspend fun ContactsRepository.saveContact(
    input: ContactData,
    existing: ContactItem?,
): ContactItem {
    // Fails before any network or local write when no client is available.
    val client = client() ?: throw IOException("Not signed in")
    val data = VCard.normalise(input)
    return try {
        if (existing == null) {
            val id = UUID.randomUUID().toString()
            promoteFromOther(client, data)
            val text = VCard.serialize(data, uid = id)
            val etag = client.put("contacts", id, text, create = true)
            store(client, "contacts", id, text, etag)
        } else {
            // Serializes over the stored card; when parsing yields no card, an empty list is used.
            val original = VCard.parse(existing.raw).firstOrNull() ?: emptyList()
            val text = VCard.serialize(data, original)
            if (existing.isOther) {
                val etag = client.put("contacts", existing.id, text, create = true)
                // The card moves out of Other: it is written into contacts
                // first, then the Other copy is dropped; a failed delete is
                // ignored.
                runCatching { client.delete("other", existing.id) }
                dao.delete("other", existing.id)
                // The destination is where the card lives now.
                store(client, "contacts", existing.id, text, etag)
            } else {
                // The stored etag goes with this write; a DavConflict from it reaches the refresh
                // below.
                val etag = client.put(existing.book, existing.id, text, existing.etag)
                store(client, existing.book, existing.id, text, etag)
            }
        }
    } catch (conflict: DavConflict) {
        // Local state is refreshed before the conflict is rethrown, so a retry starts from
        // refreshed data rather than the stale copy.
        refreshLocked()
        throw conflict
    }
}
