package com.ixvevio.classic.mail

/* Contact address book for autocomplete: contacts are gathered from inbox
 * senders and from the recipient lines of sent mail. */

// `"Name" <a@b>` / `Name <a@b>` (groups 1 and 2) or a bare `a@b` (group 3).
private val ADDR_RE = Regex(
    "(?:\"?([^\"<,;]*?)\"?\\s*)?<([^<>\\s,;]+@[^<>\\s,;]+)>|([\\w.+'-]+@[\\w.-]+\\.[A-Za-z]{2,})"
)

/**
 * Builds the address book as (email, name) pairs, highest weight first.
 * Our own address(es) are skipped: never suggest the user to themselves.
 */
fun buildContacts(
    senders: List<ContactRow>,
    sentToLists: List<String>,
    ownEmails: Set<String>,
): List<Pair<String, String>> {
    // Lowercased to match the lowercased rows, but not trimmed, so padded own addresses are never
    // skipped.
    val ownNorm = ownEmails.map { it.lowercase() }.toSet()
    val counts = HashMap<String, Int>()
    val names = HashMap<String, String>()

    for (row in senders) {
        val r = row.email.trim().lowercase()
        if (r.isEmpty() || r in ownNorm) continue
        counts[r] = (counts[r] ?: 0) + row.n
        val name = row.name?.takeIf { it.isNotBlank() } ?: continue
        // A non-blank name already stored wins; only a missing or blank one is replaced.
        if (names[r].isNullOrBlank()) names[r] = name.trim()
    }

    // Each address written to from Sent is weighted x3.
    for (to in sentToLists) {
        for ((email, name) in parseAddressList(to)) {
            // parseAddressList already trims and lowercases the address.
            if (email in ownNorm) continue
            counts[email] = (counts[email] ?: 0) + 3
            if (name.isNotBlank() && names[email].isNullOrBlank()) names[email] = name
        }
    }

    // Sorting is stable, but ties keep HashMap iteration order, which is unspecified, so
    // equal-weight contacts come out in no fixed order.
    return counts.entries.sortedByDescending { it.value }
        .map { (email, _) -> Pair(email, names[email] ?: "") }
}

/**
 * Parse a From/To header into (email, name) rows.
 * Accepts `"Name" <a@b>`, `Display <a@b>`, and bare `a@b` comma-joined
 * lists. Simple by design: not a full RFC 5322 parser.
 */
fun parseAddressList(raw: String): List<Pair<String, String>> =
    ADDR_RE.findAll(raw)
        .map { m ->
            // The bracketed address, else the bare one.
            val email = m.groups[2]?.value
                ?: m.groups[3]?.value
                ?: ""
            // Group 1 is absent for a bare address, giving an empty name.
            val name = m.groups[1]?.value?.trim().orEmpty()
            Pair(email.trim().lowercase(), name)
        }
        .filter { it.first.contains('@') }
        .toList()

/**
 * Address-book autocomplete match, capped at [limit]. A contact qualifies
 * when its lowercased email starts with the query, the part after `@`
 * starts with the query, a space/dot/dash-delimited token of the name
 * starts with it, or the name merely contains it — and it is not already
 * in [taken]. Duplicate addresses (case-insensitive) are returned once.
 */
fun matchContacts(
    contacts: List<Pair<String, String>>,
    query: String,
    taken: Set<String>,
    limit: Int = 5,
): List<Pair<String, String>> {
    val q = query.trim().lowercase()
    // Shorter queries return nothing rather than every contact.
    if (q.length < 2) return emptyList()
    return contacts.asSequence()
        .filter { (address, name) ->
            val email = address.lowercase()
            // Compared against the lowercased address, so [taken] must hold lowercase entries to
            // exclude anything.
            if (email in taken) return@filter false
            // With no '@' the whole address serves as the domain part, so such an entry is tested
            // against the query twice.
            val at = email.substringAfter('@', email)
            if (email.startsWith(q) || at.startsWith(q)) return@filter true
            if (name.lowercase().split(' ', '.', '-').any { it.startsWith(q) }) return@filter true
            name.lowercase().contains(q)
        }
        .distinctBy { it.first.lowercase() }
        .take(limit)
        .toList()
}
