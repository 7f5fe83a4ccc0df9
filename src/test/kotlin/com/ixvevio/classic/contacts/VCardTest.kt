/*
 * Checks the vCard rules the contacts code relies on. These cover parsing with unfolding and text
 * escapes, mapping to ContactData, and writing back with folded lines and unknown properties kept.
 * They also cover splitting a stream into cards and validation in normalise.
 */
package com.ixvevio.classic.contacts

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The vCard rules the contacts jobs rest on (RFC 6350). */
class VCardTest {

    @Test
    fun parseUnfoldsAndReadsTheOwnedPropertiesAndSerializeWritesThemBack() {
        // Traced: the continuation "  Kay" loses one leading space when unfolded, giving "Kim
        // Kay". The tel: prefix is dropped from the phone, and \n and \, in NOTE become a newline
        // and a comma.
        val text = "BEGIN:VCARD\r\nVERSION:3.0\r\nUID:u1\r\nFN:Kim\r\n  Kay\r\nN:Kay;Kim;;;\r\n" +
            "EMAIL;TYPE=work:kim@k.example\r\nTEL;TYPE=cell:tel:+44 20 7946 0000\r\n" +
            "NOTE:one\\ntwo\\, three\r\nX-KEEP:yes\r\nEND:VCARD\r\n"
        val props = VCard.parse(text).single()
        val data = VCard.toData(props)
        assertEquals("Kim Kay", data.name)
        assertEquals("Kay" to "Kim", data.family to data.given)
        assertEquals(listOf(LabeledValue("kim@k.example", "work")), data.emails)
        assertEquals(listOf(LabeledValue("+44 20 7946 0000", "cell")), data.phones)
        assertEquals("one\ntwo, three", data.notes)

        // serialize is given the original props, so X-KEEP, which ContactData doesn't hold, is
        // written back as it was.
        val out = VCard.serialize(VCard.normalise(data.copy(notes = "x".repeat(100))), props)
        val lines = out.split("\r\n")
        assertTrue(lines.containsAll(listOf("UID:u1", "FN:Kim Kay", "N:Kay;Kim;;;", "TEL;TYPE=cell:+44 20 7946 0000", "X-KEEP:yes")))
        // Lines longer than 75 octets are folded (§3.2) and read back whole.
        assertTrue(lines.all { it.toByteArray().size <= 75 })
        assertEquals("x".repeat(100), VCard.toData(VCard.parse(out).single()).notes)
        // The trailing card has no END:VCARD, so splitCards yields only the card with uid u1.
        assertEquals(listOf("u1"), VCard.splitCards(text + "BEGIN:VCARD\r\nFN:cut").map { VCard.uid(it) })
    }

    @Test
    fun normaliseChecksEmailsAndPhones() {
        assertTrue(VCard.isEmail("a.b@c.example"))
        assertFalse(VCard.isEmail("a b@c.example"))
        assertFalse(VCard.isEmail("no-at.example"))
        val bad = listOf(
            ContactData(name = "X", emails = listOf(LabeledValue("not an address"))),
            ContactData(name = "X", phones = listOf(LabeledValue("call me"))),
            ContactData(notes = "only a note"),
        )
        for (d in bad) {
            // Each input must make normalise throw ContactInvalid; the third has a note but no
            // name, email or phone.
            try { VCard.normalise(d); throw AssertionError("accepted $d") } catch (_: ContactInvalid) {}
        }
        // normalise drops the trailing control character, leaving "Zed".
        assertEquals("Zed\u0007".dropLast(1), VCard.normalise(ContactData(name = "Zed\u0007")).name)
    }
}
