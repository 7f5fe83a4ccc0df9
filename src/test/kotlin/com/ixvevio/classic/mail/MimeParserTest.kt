package com.ixvevio.classic.mail

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The header rules of RFC 2047, 2231 and 5322 that MimeParser rests on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MimeParserTest {

    @Test
    fun decodesHeadersAddressesDatesAndBodies() {
        assertEquals("Grüße aus Köln", MimeParser.decodeHeaderValue("=?UTF-8?B?R3LDvMOfZSBhdXMgS8O2bG4=?="))
        assertEquals("Re: café au lait", MimeParser.decodeHeaderValue("Re: =?iso-8859-1?q?caf=E9_au_lait?="))
        assertEquals("plain", MimeParser.decodeHeaderValue("plain"))
        // MimeBuilder's words hold whole characters, so each decodes on its own.
        val long = "aÄ€".repeat(20)
        assertEquals(long, MimeParser.decodeHeaderValue(MimeBuilder.encodeHeaderValue(long)))
        // An encoded display name is not quoted: readers show a quoted encoded word as it stands.
        assertEquals("=?UTF-8?B?Wm/Dqw==?= <zoe@mail.example>", MimeBuilder.encodeAddressHeader("Zoë", "zoe@mail.example"))

        val raw = ("From: \"Doe, Jane\" <jane@mail.example>\r\nTo: bob@mail.example, =?UTF-8?Q?Zo=C3=AB?= <zoe@mail.example>\r\n" +
            "Cc: (Carol) carol@mail.example\r\nSubject: Files\r\nDate: Tue, 3 Mar 2026 10:00 +0100\r\n" +
            "Content-Type: multipart/mixed; boundary=x\r\n\r\n--x\r\nContent-Type: text/plain; charset=utf-8\r\n" +
            "Content-Transfer-Encoding: quoted-printable\r\n\r\nsoft=\nbreak =E2=82=AC\r\n--x\r\n" +
            "Content-Type: application/octet-stream\r\nContent-Disposition: attachment; filename*=UTF-8''na%C3%AFve%20plan.txt\r\n\r\n" +
            "data\r\n--x\r\nContent-Type: text/html\r\nContent-Disposition: attachment; filename=page.html\r\n\r\n" +
            "<p>file</p>\r\n--x--\r\n").toByteArray()
        val m = MimeParser.parseMessage(raw, false, 0L, raw.size)
        assertEquals(MimeParser.MailAddress("Doe, Jane", "jane@mail.example"), m.from)
        assertEquals(listOf("bob@mail.example", "zoe@mail.example"), m.to.map { it.email })
        assertEquals("Zoë", m.to[1].name)
        assertEquals(MimeParser.MailAddress("Carol", "carol@mail.example"), m.cc.single())
        assertEquals(1772528400000L, m.dateMs)
        assertEquals("softbreak €", m.textBody)
        // An attached HTML file is listed, not read as the body.
        assertEquals(listOf("naïve plan.txt", "page.html"), m.attachments.map { it.filename })
        assertNull(m.htmlBody)
        // An address in the display name doesn't stand for the one in angle brackets.
        assertEquals(MimeParser.MailAddress(null, "real@mail.example"), MimeParser.parseAddresses("\"old@mail.example\" <real@mail.example>").single())

        assertEquals(1772532000000L, MimeParser.parseDate("Tue, 3 Mar 2026 10:00:00 +0000 (UTC)"))
        assertEquals(1772532000000L, MimeParser.parseDate("3 Mar 2026 10:00:00 +0000"))
    }
}
