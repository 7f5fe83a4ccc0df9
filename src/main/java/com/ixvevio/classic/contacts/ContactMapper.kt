/*
 * Converts parsed cards into stored ContactEntity rows and rows back into ContactItem values, plus
 * helpers for name cleanup, token search and hashed ids. entityOf writes the newline-joined lists
 * and lowercased search text that itemOf and matches later read.
 */
package com.ixvevio.classic.contacts

import com.ixvevio.classic.data.ContactEntity

import java.security.MessageDigest

object ContactMapper {

    /**
     * Name cleanup.
     * Removes surrounding quotes and rejects values that look like emails.
     */
    fun cleanName(name: String, email: String): String {
        // Trims again after stripping quotes, so an input like  "Ann " becomes Ann.
        val n = name.trim().trim('"', '\'').trim()
        return when {
            n.isEmpty() -> ""
            n.equals(email, ignoreCase = true) -> ""
            '@' in n -> ""
            n.length > 120 -> n.take(120)
            else -> n
        }
    }

    /** Every non-empty token of the query must occur in searchText. */
    fun matches(e: ContactItem, searchText: String, query: String): Boolean {
        val q = query.trim().lowercase()
        val toks = q.split("\\s+".toPattern())
            .filter { it.isNotEmpty() }
        // A blank query leaves no tokens, and all over an empty list is true, so every contact
        // matches.
        return toks.all { searchText.contains(it) }
    }

    /**
     * Stable id for an address: SHA-1 of the lowercased address,
     * first 20 characters of its formatted bytes.
     */
    fun otherId(email: String): String {
        val bytes = MessageDigest.getInstance("SHA-1")
            .digest(email.lowercase().toByteArray())
        // Each byte gives two hex digits, so taking 20 characters keeps the first 10 of the 20
        // digest bytes.
        val hex = bytes.joinToString("") { b -> "%02x".format(b) }
        return "" + hex.take(20)
    }

    fun entityOf(book: String, card: DavCard): ContactEntity? {
        val vc = VCard.parse(card.text).firstOrNull() ?: return null
        val d = VCard.toData(vc)
        val emails = d.emails.map { it.v }
        val phones = d.phones.map { it.v }
        val name = d.name.ifBlank { emails.firstOrNull() ?: phones.firstOrNull() ?: d.org }
        if (name.isBlank() && emails.isEmpty() && phones.isEmpty()) return null
        // Digit-only phone copies let a query such as 5550100 match a number stored as 555-0100.
        val search = (listOf(name, d.org, d.notes) + emails + phones + phones.map { s -> s.filter { it.isDigit() } })
            .joinToString("\n").lowercase()
        return ContactEntity(book, card.id, card.etag, card.text, name, emails.joinToString("\n"), phones.joinToString("\n"), search)
    }

    fun itemOf(e: ContactEntity) = ContactItem(
        e.book, e.id, e.etag, e.name,
        e.emails.split(*charArrayOf('\n')).filter { it.isNotBlank() },
        e.phones.split(*charArrayOf('\n')).filter { it.isNotBlank() },
        e.raw, e.search,
    )
}
