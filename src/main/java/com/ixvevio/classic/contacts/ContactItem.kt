/*
 * Holds one contact from a book, with its raw card text, lowercased search string and a fallback
 * display title.
 */
package com.ixvevio.classic.contacts

data class ContactItem(
    val book: String,
    val id: String,
    val etag: String,
    val name: String,
    val emails: List<String>,
    val phones: List<String>,
    val raw: String,
    val search: String = "",
) {
    /**
     * True only when the book is exactly "other".
     */
    val isOther get() = book == "other"
    /** One-line display title: name → email → phone. */
    val title: String
        get() = name.takeIf { it.isNotBlank() } ?: emails.firstOrNull() ?: phones.firstOrNull() ?: "(no name)"
}
