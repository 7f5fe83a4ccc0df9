/*
 * Parses one multipart message from Ann, addressed to me and bob with cy in CC and a text
 * attachment. It then checks the prefills that buildReplyPrefill and buildForwardPrefill derive
 * from it for the identity me. The reply checks cover recipients, the Re: subject, the quoted body
 * and the threading headers, which are also passed through MimeBuilder. The forward checks cover
 * the Fwd: subject, the original header block in the body and the carried attachment names.
 */
package com.ixvevio.classic.outbox

import com.ixvevio.classic.auth.Identity
import com.ixvevio.classic.mail.MimeBuilder
import com.ixvevio.classic.mail.MimeParser
import com.ixvevio.classic.mail.OutgoingMessage
import com.ixvevio.classic.ui.screens.buildForwardPrefill
import com.ixvevio.classic.ui.screens.buildReplyPrefill
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Reply, reply-all and forward prefills built from a received message. */
class ReplyPrefillTest {

    private val me = Identity("me@mail.example", "Me", "")
    /**
     * Indentation is trimmed and each newline becomes CRLF, the line ending the parser is handed
     * here.
     */
    private val raw = """
        From: Ann <ann@mail.example>
        To: me@mail.example, bob@mail.example
        Cc: cy@mail.example
        Delivered-To: me@mail.example
        Subject: Plans
        Date: Mon, 2 Mar 2026 09:00:00 +0000
        Message-ID: <m2@mail.example>
        References: <m1@mail.example>
        MIME-Version: 1.0
        Content-Type: multipart/mixed; boundary="b1"

        --b1
        Content-Type: text/plain; charset=utf-8

        Shall we meet?

        Ann
        --b1
        Content-Type: text/plain; name="a.txt"
        Content-Disposition: attachment; filename="a.txt"

        hi
        --b1--
    """.trimIndent().replace("\n", "\r\n").toByteArray()
    private val original = MimeParser.parseMessage(raw, true, 0, raw.size)

    @Test
    fun replyQuotesTheOriginalAndCarriesThreadingHeaders() {
        val reply = buildReplyPrefill(original, replyAll = false, identities = listOf(me))
        assertEquals(listOf("ann@mail.example"), reply.to)
        assertEquals("Re: Plans", reply.subject)
        // Each quoted line gets a "> " prefix, while the blank line between "Shall we meet?" and
        // "Ann" stays empty.
        assertTrue(reply.body, reply.body.endsWith("Ann wrote:\n> Shall we meet?\n\n> Ann"))
        assertEquals("<m2@mail.example>", reply.inReplyTo)
        // References is the original's References followed by its own Message-ID.
        assertEquals("<m1@mail.example> <m2@mail.example>", reply.references)
        assertEquals("me@mail.example", reply.defaultFromEmail)
        // The threading headers go out with the reply.
        val sent = String(MimeBuilder.build(OutgoingMessage(fromEmail = "me@mail.example", fromName = null, to = reply.to,
            subject = reply.subject, textBody = reply.body, inReplyTo = reply.inReplyTo, references = reply.references)))
        assertTrue(sent.contains("In-Reply-To: <m2@mail.example>\r\nReferences: <m1@mail.example> <m2@mail.example>\r\n"))

        val all = buildReplyPrefill(original, replyAll = true, identities = listOf(me))
        // Reply-all puts Ann and the other To address in To and keeps cy in CC. me is dropped
        // because it matches the given identity.
        assertEquals(listOf("ann@mail.example", "bob@mail.example"), all.to)
        assertEquals(listOf("cy@mail.example"), all.cc)
    }

    @Test
    fun forwardKeepsTheAttachments() {
        val fwd = buildForwardPrefill(original)
        assertEquals("Fwd: Plans", fwd.subject)
        assertEquals(listOf("a.txt"), fwd.attachments.map { it.fileName })
        assertTrue(fwd.body.contains("From: Ann <ann@mail.example>"))
    }
}
