package com.ixvevio.classic.search

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The IMAP SEARCH keys the parsed search box turns into. */
class ImapSearchTranslatorTest {
    private fun keys(q: String) = ImapSearchTranslator.buildKeys(SearchQueryParser.parse(q))

    @Test
    fun queriesBecomeImapKeys() {
        assertEquals("FROM \"alice\" TEXT \"invoice\"", keys("from:alice invoice"))
        assertEquals("NOT FROM \"bob\" SUBJECT \"big news\"", keys("-from:bob subject:\"big news\""))
        // is:read flips to a negated UNREAD; starred is FLAGGED.
        assertEquals("UNSEEN SEEN FLAGGED UNFLAGGED", keys("is:unread is:read is:starred -is:starred"))
        // IMAP days in UTC: before excludes the day, after includes it.
        assertEquals("BEFORE 02-Jan-2025 SINCE 01-Mar-2026", keys("before:2025-01-02 after:2026-03-01"))
        // Attachments and folders give no key; an invalid date is dropped.
        assertNull(keys("has:attachment in:Archive before:2025-02-30"))
        assertTrue(ImapSearchTranslator.hasAttachmentFilter(SearchQueryParser.parse("has:attachment x"))!!)
        assertFalse(ImapSearchTranslator.hasAttachmentFilter(SearchQueryParser.parse("-has:attachment"))!!)
        assertNull(ImapSearchTranslator.hasAttachmentFilter(SearchQueryParser.parse("x")))
        // Quotes and backslashes are escaped; a value of only non-ASCII characters is dropped.
        assertEquals("\"a\\\"b\\\\c\"", ImapSearchTranslator.sanitize("a\"b\\c"))
        assertNull(ImapSearchTranslator.sanitize("çã"))
    }
}
