/*
 * Drives the message reader against messages delivered to a throwaway test-server account,
 * covering failures, plain and HTML bodies, remote-image policies, encoded headers, one-time
 * codes, attachments and the pure body and action helpers. Each scenario fetches a message with an
 * ImapClient and parses it with MimeParser, then hosts ReaderScreen in a bare ComponentActivity
 * through open(). A mutable ReaderState drives the screen from Loading to Ready or Failed. Every
 * callback appends a fixed string to a shared list so tests can compare the order of actions. At
 * most one reader activity is alive at once: open() destroys the previous one and closeReader()
 * destroys the last.
 */
package com.ixvevio.classic.ui

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.Environment
import android.content.ClipboardManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ixvevio.classic.data.FolderEntity
import com.ixvevio.classic.mail.ImapClient
import com.ixvevio.classic.mail.MimeParser
import com.ixvevio.classic.swipe.SwipeAction
import com.ixvevio.classic.testing.TestServers
import com.ixvevio.classic.testing.drainMainLooper
import com.ixvevio.classic.ui.images.ImagePolicy
import com.ixvevio.classic.ui.images.ReaderPrefs
import com.ixvevio.classic.ui.theme.ThemeRepository
import com.ixvevio.classic.ui.screens.OlderMessage
import com.ixvevio.classic.ui.screens.ReaderScreen
import com.ixvevio.classic.ui.screens.ReaderState
import com.ixvevio.classic.ui.screens.attachmentUri
import com.ixvevio.classic.ui.screens.openExternally
import com.ixvevio.classic.ui.screens.readerEffect
import com.ixvevio.classic.ui.screens.prepareBody
import com.ixvevio.classic.ui.screens.sampledBitmap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Base64

/** The reader opening messages fetched from Dovecot: content, image policy, attachments, OTP card, actions. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderTest {
    /**
     * An empty rule hosts no activity of its own; open() builds each activity and sets its
     * content, and the rule finds and waits on whatever composition is showing.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Builds a single-part message whose headers end at the first blank line; the body follows
     * unchanged, so callers pass raw encoded words and content types.
     */
    private fun mail(id: String, subject: String, type: String, body: String, from: String = "Alice <alice@mail.example>") =
        "From: $from\nTo: bob@mail.example\nSubject: $subject\nDate: Mon, 2 Mar 2026 09:00:00 +0000\n" +
            "Message-ID: <$id@mail.example>\nMIME-Version: 1.0\nContent-Type: $type\n\n$body\n"

    private val png = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEklEQVR4nGP4z8CAFWEXHbQSACj/P8Fu7N9hAAAAAElFTkSuQmCC"
    private val pdf = "JVBERi0xLjQKMSAwIG9iago8PCAvVHlwZSAvQ2F0YWxvZyAvUGFnZXMgMiAwIFIgPj4KZW5kb2JqCjIgMCBvYmoKPDwgL1R5cGUgL1BhZ2VzIC9LaWRzIFszIDAgUiA0IDAgUl0gL0NvdW50IDIgPj4KZW5kb2JqCjMgMCBvYmoKPDwgL1R5cGUgL1BhZ2UgL1BhcmVudCAyIDAgUiAvTWVkaWFCb3ggWzAgMCAyMDAgMjAwXSA+PgplbmRvYmoKNCAwIG9iago8PCAvVHlwZSAvUGFnZSAvUGFyZW50IDIgMCBSIC9NZWRpYUJveCBbMCAwIDIwMCAyMDBdID4+CmVuZG9iagp4cmVmCjAgNQowMDAwMDAwMDAwIDY1NTM1IGYgCjAwMDAwMDAwMDkgMDAwMDAgbiAKMDAwMDAwMDA1OCAwMDAwMCBuIAowMDAwMDAwMTIxIDAwMDAwIG4gCjAwMDAwMDAxOTIgMDAwMDAgbiAKdHJhaWxlcgo8PCAvU2l6ZSA1IC9Sb290IDEgMCBSID4+CnN0YXJ0eHJlZgoyNjMKJSVFT0YK"

    /**
     * trimIndent moves every MIME line to column zero so the headers and boundaries parse. The
     * parts come in order: text, then image, then PDF, and the attachment test destructures them
     * in that order.
     */
    private val multipart = """
        From: Carol <carol@mail.example>
        To: bob@mail.example
        Subject: Photos and report
        Date: Tue, 3 Mar 2026 10:00:00 +0000
        Message-ID: <multi@mail.example>
        MIME-Version: 1.0
        Content-Type: multipart/mixed; boundary="b1"

        --b1
        Content-Type: text/plain; charset=utf-8

        Both attached.
        --b1
        Content-Type: image/png; name="dot.png"
        Content-Disposition: attachment; filename="dot.png"
        Content-Transfer-Encoding: base64

        $png
        --b1
        Content-Type: application/pdf; name="report.pdf"
        Content-Disposition: attachment; filename="report.pdf"
        Content-Transfer-Encoding: base64

        $pdf
        --b1--
    """.trimIndent()

    /**
     * Holds the one reader activity that is alive, or null before the first open().
     */
    private var shown: ActivityController<ComponentActivity>? = null

    // Compose's main-thread dispatcher is shared by every test of this JVM: the reader goes and
    // its last work runs before Robolectric drops this test's main-looper queue.
    @After
    fun closeReader() {
        // Safe calls cover tests that never opened a reader.
        shown?.pause()?.stop()?.destroy()
        // Runs the work the destroyed activity posted, so none of it leaks into the next test.
        drainMainLooper()
    }

    /**
     * Pairs the host activity, needed for WebView lookup, the clipboard and file paths, with the
     * ordered log of callback names.
     */
    private class Opened(val activity: ComponentActivity, val actions: MutableList<String>)

    /** Fetches [uid] the way the repository does, prepares its body and shows it in the reader. */
    private fun fetch(imap: ImapClient, uid: String) =
        imap.fetchRawMessage("INBOX", uid).let { MimeParser.parseMessage(it.bytes, it.seen, it.internalDateMs, it.size) }

    /**
     * Shows [uid] in ReaderScreen: Loading first, then Ready with the message fetched and prepared
     * the way the repository does, or Failed when the fetch throws.
     */
    private fun open(imap: ImapClient, uid: String, older: List<OlderMessage> = emptyList()): Opened {
        // Starts in Loading for the requested uid. ReaderScreen reads state.value, so the
        // assignment below recomposes it into Ready or Failed.
        val state = mutableStateOf<ReaderState>(ReaderState.Loading("INBOX", uid, "Opening", "Someone", 0L))
        // Each callback appends its name here, so tests assert both which actions fired and in
        // what order.
        val actions = mutableListOf<String>()
        // One reader on screen at a time.
        shown?.pause()?.stop()?.destroy()
        // setup() drives the activity through create, start and resume before content is set.
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        shown = controller
        val activity = controller.get()
        activity.setContent {
            // Reply appends "reply all" or "reply" by its boolean. Move appends the chosen target,
            // and "Work" is the only target offered. Junk and not-spam are left null. loadPayload
            // is how older thread messages get fetched when tapped.
            ReaderScreen(
                state.value, ThemeRepository(activity), onBack = { actions += "back" }, onToggleSeen = { actions += "seen" },
                onRetry = { actions += "retry" }, onReply = { actions += if (it) "reply all" else "reply" },
                onForward = { actions += "forward" }, onArchive = { actions += "archive" }, onDelete = { actions += "delete" },
                onToggleStar = { actions += "star" }, onSnooze = { actions += "snooze" }, moveTargets = listOf("Work" to "Work"),
                onMove = { actions += "move $it" }, onMoveToJunk = null, onNotSpam = null,
                onSaveContact = { e, _ -> actions += "contact $e" }, labels = emptyList(), onToggleLabel = {},
                loadPayload = { u -> fetch(imap, u) },
            )
        }
        // Confirms the Loading screen renders before the synchronous fetch below replaces it.
        compose.onNodeWithTag("reader_loading").assertExists()
        // Any exception from fetch or parse becomes Failed. A missing message text falls back to a
        // fixed sentence, and the screen shows that text with Retry.
        state.value = try {
            val parsed = fetch(imap, uid)
            // The body is prepared the same way the repository does it, from the parsed HTML and
            // text parts.
            ReaderState.Ready(parsed, "INBOX", uid, older, prepareBody(parsed.htmlBody, parsed.textBody))
        } catch (e: Exception) {
            ReaderState.Failed(e.message ?: "Could not load this message.")
        }
        // Lets recomposition and any WebView load settle, so callers can query nodes and loaded
        // HTML straight away.
        compose.waitForIdle()
        return Opened(activity, actions)
    }

    /**
     * HTML bodies render in WebViews, which hold no semantics, so the view tree is walked
     * recursively to reach them.
     */
    private fun webViews(v: View): List<WebView> = when (v) {
        is WebView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { webViews(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the HTML the reader last handed to each WebView, joined when there are several;
     * tests search this string for kept or stripped content.
     */
    private fun loadedHtml(o: Opened): String =
        webViews(o.activity.window.decorView).joinToString { shadowOf(it).lastLoadDataWithBaseURL.data }

    @Test
    fun opensPlainHtmlEncodedAndOtpMessages() {
        val email = TestServers.newUser()
        // The body has an attribution line and a quoted line after the main text, so the quoted
        // tail should start collapsed.
        TestServers.deliver(email, mail("plain", "Plain hello", "text/plain; charset=utf-8",
            "See you at noon.\n\nOn Mon, Bob wrote:\n> earlier words"))
        // Mixes a script, an https image, a plain-http image and a one-by-one https image, which
        // lets the default policy's filtering be checked one case at a time.
        TestServers.deliver(email, mail("html", "News", "text/html; charset=utf-8",
            "<p>Big news</p><script>alert(1)</script><img src=\"https://img.mail.example/a.png\" width=\"200\" height=\"100\">" +
                "<img src=\"http://img.mail.example/b.png\" width=\"200\" height=\"100\"><img src=\"https://t.mail.example/p.gif\" width=\"1\" height=\"1\">"))
        // Subject and sender are MIME encoded words; the assertions below expect them shown
        // decoded.
        TestServers.deliver(email, mail("enc", "=?UTF-8?B?R3LDvMOfZSBhdXMgS8O2bG4=?=", "text/plain; charset=utf-8", "Hallo.",
            from = "=?UTF-8?Q?J=C3=BCrgen_M=C3=BCller?= <juergen@mail.example>"))
        TestServers.deliver(email, mail("otp", "Your verification code", "text/plain; charset=utf-8", "Your code is 482913. It expires soon."))
        // The test depends on a fresh account numbering these four messages with UIDs 1 to 4 in
        // delivery order.
        val imap = ImapClient(TestServers.IMAP_HOST, TestServers.IMAP_PORT, email, TestServers.PASSWORD)

        // A message that is gone shows the reason and Retry.
        val gone = open(imap, "99")
        // Only four messages exist, so uid 99 makes the fetch throw, and open() shows Failed.
        compose.onNodeWithTag("reader_failed").assertExists()
        compose.onNodeWithText("Retry").performClick()
        assertEquals(listOf("retry"), gone.actions)

        // Plain text: the quoted tail stays collapsed.
        val plain = open(imap, "1")
        compose.onNodeWithText("Plain hello").assertExists()
        compose.onNodeWithText("See you at noon.").assertExists()
        compose.onNodeWithText("> earlier words", substring = true).assertDoesNotExist()
        compose.onNodeWithText("Reply").performClick()
        compose.onNodeWithText("Forward").performClick()
        compose.onNodeWithContentDescription("More actions").performClick()
        compose.onNodeWithText("Add to contacts").performClick()
        // Reply is sent as onReply(false), and the contact callback receives the sender's address
        // parsed from the From header.
        assertEquals(listOf("reply", "forward", "contact alice@mail.example"), plain.actions)

        // HTML under the default policy: scripts and the tracking pixel go, plaintext http never loads.
        val html = open(imap, "2")
        compose.onNodeWithText("News").assertExists()
        var page = loadedHtml(html)
        assertTrue(page, "Big news" in page && "https://img.mail.example/a.png" in page)
        assertFalse(page, "<script" in page || "http://img.mail.example/b.png" in page || "t.mail.example" in page)
        // Under "ask", remote images wait for the user.
        ReaderPrefs(html.activity).setImagePolicy(ImagePolicy.ASK)
        val asked = open(imap, "2")
        assertFalse(loadedHtml(asked).contains("https://img.mail.example/a.png"))
        // Allowing the sender reloads the page with remote images; waitForIdle lets that load
        // finish before re-reading.
        compose.onNodeWithText("Always show images from sender").performClick()
        compose.waitForIdle()
        page = loadedHtml(asked)
        assertTrue(page, "https://img.mail.example/a.png" in page)
        // Restores ALWAYS for the reader opens that follow in this test.
        ReaderPrefs(html.activity).setImagePolicy(ImagePolicy.ALWAYS)

        // Encoded-word subject and sender; an older message of the thread loads when tapped.
        open(imap, "3", listOf(OlderMessage("1", "Alice", "alice@mail.example", "Plain hello", "See you at noon.", 0L, true)))
        compose.onNodeWithText("Grüße aus Köln").assertExists()
        compose.onNodeWithText("Jürgen Müller").assertExists()
        // Only the opened message's body exists until the older row is tapped. The tap calls
        // loadPayload with uid 1, which adds a second plain body.
        compose.onAllNodesWithTag("reader_plain_body").assertCountEquals(1)
        compose.onNodeWithTag("older_1").performClick()
        compose.onAllNodesWithTag("reader_plain_body").assertCountEquals(2)

        // One-time code: the card shows it and copy puts it on the clipboard.
        val otp = open(imap, "4")
        compose.onNodeWithTag("otp_card").assertExists()
        compose.onNodeWithText("482913").assertExists()
        compose.onNodeWithText("Copy code").performClick()
        // The copy action writes to the system clipboard, which Robolectric keeps in memory for
        // this read.
        val clip = otp.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("482913", clip.getItemAt(0).text.toString())

        // The top bar's archive and the overflow menu's move picker reach their callbacks.
        otp.actions.clear()
        compose.onNodeWithContentDescription("Archive").performClick()
        compose.onNodeWithContentDescription("More").performClick()
        // The move picker lists the moveTargets passed to the reader, and choosing one passes its
        // value to onMove.
        compose.onNodeWithText("Move to…").performClick()
        compose.onNodeWithText("Work").performClick()
        assertEquals(listOf("archive", "move Work"), otp.actions)
    }

    @Test
    fun opensAttachmentsPreviewsSavesAndSharesThem() {
        val email = TestServers.newUser()
        TestServers.deliver(email, multipart)
        val imap = ImapClient(TestServers.IMAP_HOST, TestServers.IMAP_PORT, email, TestServers.PASSWORD)
        val opened = open(imap, "1")
        compose.onNodeWithText("Both attached.").assertExists()
        compose.onNodeWithText("dot.png").assertExists()
        compose.onNodeWithText("report.pdf").assertExists()

        // The image opens in the zoomable preview and saves to Downloads.
        compose.onNodeWithText("dot.png").performClick()
        // The preview appears asynchronously, so the test waits for its node instead of asserting
        // at once.
        compose.waitUntil(5_000) { compose.onAllNodesWithTag("zoomable_image").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Save to Downloads").performClick()
        // The toast is posted through the main looper, which has to be idled inside the wait for
        // it to show.
        compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Saved to Downloads", ShadowToast.getTextOfLatestToast())
        // Robolectric's MediaStore takes no bytes, so the copy lands in the app's own Downloads.
        val saved = File(opened.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "dot.png")
        // Byte equality with the decoded base64 part proves the save wrote the attachment
        // unchanged.
        assertTrue(saved.readBytes().contentEquals(Base64.getDecoder().decode(png)))
        compose.onNodeWithContentDescription("Close preview").performClick()
        compose.onNodeWithTag("zoomable_image").assertDoesNotExist()

        // The PDF preview: under Robolectric PdfRenderer can't open the file (ParcelFileDescriptor
        // needs java.io opened to it), so the viewer says so instead of failing;
        // Share hands the file on through the app's FileProvider.
        compose.onNodeWithText("report.pdf").performClick()
        // Exactly one of the two must exist: either rendered pages or the fallback message, never
        // both and never neither.
        compose.onAllNodes(hasTestTag("pdf_pages") or hasText("This PDF can't be shown.")).assertCountEquals(1)
        compose.onNodeWithContentDescription("Share").performClick()
        // The started activity is a chooser, and the actual send intent travels inside it as
        // EXTRA_INTENT.
        val share = shadowOf(opened.activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("com.ixvevio.classic.fileprovider", share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.authority)
        compose.onNodeWithContentDescription("Close preview").performClick()
        val parsed = fetch(imap, "1")
        // Destructuring depends on attachments keeping the MIME part order: image first, report
        // second.
        val (image, report) = parsed.attachments
        // sampledBitmap decodes the attachment bytes with 2048 as its bound, and the assertion
        // pins the width it yields.
        assertEquals(8, sampledBitmap(image.bytes, 2048)!!.width)
        // The URI is served by the app's FileProvider; its file lives under cacheDir/attachments,
        // which the read below checks.
        val uri = attachmentUri(opened.activity, report)
        assertEquals("content", uri.scheme)
        assertEquals("com.ixvevio.classic.fileprovider", uri.authority)
        // file_paths.xml names cacheDir/attachments "attachments".
        assertEquals("/attachments/report.pdf", uri.path)
        val back = File(opened.activity.cacheDir, "attachments/report.pdf").readBytes()
        assertTrue(back.contentEquals(Base64.getDecoder().decode(pdf)))
    }

    @Test
    fun bodyRulesAndReaderEffects() {
        // Event handlers, javascript: links and forms go; a Gmail quote is cut from the quote-free variant.
        val body = prepareBody(
            "<p onclick=\"x()\">Sure.</p><a href=\"javascript:x()\">go</a><form><input></form>" +
                "<div>On Mon, Bob wrote:</div><div class=\"gmail_quote\">old</div>", null,
        )
        // htmlAll is the full sanitized body; handlers, javascript: URLs and form markup must all
        // be gone from it.
        assertFalse(body.htmlAll!!, "onclick" in body.htmlAll!! || "javascript" in body.htmlAll!! || "<form" in body.htmlAll!!)
        // The quote-free variant drops both the gmail_quote block and the attribution line before
        // it, and hasQuote reports that a quote existed.
        assertTrue(body.hasQuote && "old" !in body.htmlAllNoQuote!! && "wrote" !in body.htmlAllNoQuote!!)
        val plain = prepareBody(null, "Fine.\n\nOn Mon, Bob wrote:\n> old")
        // For plain text, plainMain keeps only the lines before the attribution line.
        assertEquals("Fine.", plain.plainMain)

        // Archive and delete go to the account's ARCHIVE and TRASH folders; nothing while loading.
        val msg = MimeParser.parseMessage("Subject: s\r\n\r\nx".toByteArray(), true, 0L, 10)
        val ready = ReaderState.Ready(msg, "INBOX", "7")
        // The second FolderEntity field is the role readerEffect matches on, so the archive folder
        // is "Old" and the trash folder is "Bin" whatever their names.
        val folders = listOf(FolderEntity("INBOX", "INBOX", "/", updatedAt = 0), FolderEntity("Old", "ARCHIVE", "/", updatedAt = 0),
            FolderEntity("Bin", "TRASH", "/", updatedAt = 0))
        assertEquals("Old", readerEffect(ready, folders, SwipeAction.ARCHIVE)!!.toFolder)
        assertEquals("Bin", readerEffect(ready, folders, SwipeAction.DELETE)!!.toFolder)
        // MOVE ignores roles and uses the explicit target.
        assertEquals("Work", readerEffect(ready, folders, SwipeAction.MOVE, "Work")!!.toFolder)
        // A Loading state has no message to act on, so no effect is produced.
        assertNull(readerEffect(ReaderState.Loading("INBOX", "7", null, "a", 0), folders, SwipeAction.ARCHIVE))

        // Links leave the reader only for http(s) and mailto.
        val app = RuntimeEnvironment.getApplication()
        // An http(s) link returns true and starts an ACTION_VIEW activity, while a javascript: URI
        // returns false.
        assertTrue(openExternally(app, Uri.parse("https://mail.example/a")))
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
        assertFalse(openExternally(app, Uri.parse("javascript:alert(1)")))
    }
}
