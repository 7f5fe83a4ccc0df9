package com.ixvevio.classic.outbox

import com.ixvevio.classic.auth.Identity
import com.ixvevio.classic.mail.MimeParser
import com.ixvevio.classic.ui.screens.buildForwardPrefill
import com.ixvevio.classic.ui.screens.buildReplyPrefill
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Reply, reply-all and forward prefills built from a received message. */
class ReplyPrefillTest {

    private val me = Identity("me@mail.example", "Me", "")
    private val original = MimeParser.ParsedMessage(
        from = MimeParser.MailAddress("Ann", "ann@mail.example"),
        to = listOf(MimeParser.MailAddress(null, "me@mail.example"), MimeParser.MailAddress(null, "bob@mail.example")),
        cc = listOf(MimeParser.MailAddress(null, "cy@mail.example")),
        deliveredTo = "me@mail.example",
        subject = "Plans",
        dateMs = 0,
        seen = true,
        textBody = "Shall we meet?\n\nAnn",
        htmlBody = null,
        attachments = listOf(MimeParser.MessageAttachment("a.txt", "text/plain", 2, "hi".toByteArray())),
        inlineImages = emptyMap(),
        size = 100,
        messageId = "<m2@mail.example>",
        references = "<m1@mail.example>",
    )

    @Test
    fun replyQuotesTheOriginalAndCarriesThreadingHeaders() {
        val reply = buildReplyPrefill(original, replyAll = false, identities = listOf(me))
        assertEquals(listOf("ann@mail.example"), reply.to)
        assertEquals("Re: Plans", reply.subject)
        assertTrue(reply.body, reply.body.endsWith("Ann wrote:\n> Shall we meet?\n\n> Ann"))
        assertEquals("<m2@mail.example>", reply.inReplyTo)
        assertEquals("<m1@mail.example> <m2@mail.example>", reply.references)
        assertEquals("me@mail.example", reply.defaultFromEmail)

        val all = buildReplyPrefill(original, replyAll = true, identities = listOf(me))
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
