package com.ixvevio.classic.contacts

import java.io.IOException
import java.util.UUID

/**
Bulk-import a `.vcf` export. Each card is parsed and normalised; cards that fail are counted as
invalid. A card sharing an email with an existing contact is skipped as a duplicate.
*/
internal suspend fun ContactsRepository.importVcf(text: String): ImportResult {
    val dav = client() ?: throw IOException("Not signed in")
    val cards = VCard.splitCards(text)
    // Checked before any write, so an oversized file imports nothing.
    if (cards.size > 1000)
        throw ContactInvalid("Import at most 1000 contacts at a time")
    val existing = hashSetOf<String>()
    // Only the contacts book is matched; emails are newline-separated and lowercased, so duplicate
    // checks ignore case.
    dao.snapshot().filter { it.book == "contacts" }.forEach { existing += it.emails.lowercase().split('\n').filter { l -> l.isNotBlank() } }
    var imported = 0; var duplicates = 0; var invalid = 0
    for (block in cards) {
        val raw = VCard.parse(block).firstOrNull() ?: run { invalid += 1; continue }
        val c = try { VCard.normalise(VCard.toData(raw)) } catch (_: ContactInvalid) { invalid += 1; continue }
        val emails = c.emails.map { it.v.lowercase() }
        if (emails.any { it in existing }) { duplicates += 1; continue }
        val id = UUID.randomUUID().toString()
        promoteFromOther(dav, c)
        val body = VCard.serialize(c, base = raw, uid = id)
        // A conflicting create or mirror write counts the card as a duplicate.
        try {
            // create (If-None-Match: *) stops the write from replacing a card already stored at this id.
            val etag = dav.put("contacts", id, body, create = true)
            ContactMapper.entityOf("contacts", DavCard(id, etag, body))?.let { dao.upsert(it) }
        } catch (_: DavConflict) { duplicates += 1; continue }
        // Later cards in this file that share these emails now count as duplicates.
        existing += emails; imported += 1
    }
    return ImportResult(imported, duplicates, invalid)
}
