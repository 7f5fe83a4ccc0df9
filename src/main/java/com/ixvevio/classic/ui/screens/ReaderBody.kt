/*
 * Prepares and renders message bodies. prepareBody parses HTML once, drops tracking pixels, marks
 * remote images or CSS urls as blocked, builds a copy without remote image sources, and derives
 * quote-free versions through htmlWithoutQuote. Without HTML, it splits plain text with
 * splitPlainQuote. PlainBody shows plain text as selectable chunks, each linkified by
 * linkifyPlain.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import java.util.Locale
import com.ixvevio.classic.ui.images.isTrackingPixel
import org.jsoup.Jsoup
import org.jsoup.nodes.Element

@Composable
fun PlainBody(
  text: String,
  modifier: Modifier = Modifier,
) {
  val linkColor = MaterialTheme.colorScheme.primary
  // Keyed on the color too, so a theme change rebuilds the link styles.
  val chunks = remember(text, linkColor) {
    ReaderLimits.chunk(text).map { linkifyPlain(it, linkColor) }
  }
  SelectionContainer {
    Column(modifier = modifier) {
      for (chunk in chunks) {
        Text(
          text = chunk,
          style = MaterialTheme.typography.bodyLarge.copy(lineHeight = 24.sp),
        )
      }
    }
  }
}

/**
 * Requires the whole line to end in a lead-in word plus colon, e.g. "On Monday, someone wrote:",
 * case-insensitive.
 */
private val WROTE_RE = Regex(
  "(?i).*\\b(wrote|schrieb|écrit|escribió|scrisse|schreef)\\s*:\\s*$",
)
/**
 * Matches "--Original Message--" style lines (two or more dashes each side) or ten or more
 * underscores.
 */
private val ORIGINAL_MARKER_RE = Regex(
  "(?i)^\\s*(-{2,}\\s*(original message|forwarded message|ursprüngliche nachricht)\\s*-{2,}|_{10,})\\s*$",
)

private const val QUOTE_SELECTOR =
  "div.gmail_quote, blockquote.gmail_quote, blockquote[type=cite], " +
    "div.yahoo_quoted, div#divRplyFwdMsg, div.moz-cite-prefix"

/**
 * Returns null when there is no quote, or when only whitespace without images remains, so callers
 * fall back to the full body.
 */
internal fun htmlWithoutQuote(html: String): String? {
  val doc = Jsoup.parse(html)
  val cited = doc.select(QUOTE_SELECTOR)
  // Only outermost quotes: skip those nested inside another quote.
  val roots = cited.filter { el ->
    el.parents().none { it.`is`(QUOTE_SELECTOR) }
  }
  if (roots.isEmpty()) return null
  for (root in roots) {
    if (root.id() == "divRplyFwdMsg") {
      // Outlook separator: the rest is the quote. Also drop the hr before it.
      var node = root.nextElementSibling()
      while (node != null) { val next = node.nextElementSibling(); node.remove(); node = next }
      // Walks back over text nodes to the nearest element, removes it only if it is an hr, and
      // stops there either way.
      var prev = root.previousSibling()
      while (prev != null) {
        if (prev is Element) {
          if (prev.normalName() == "hr") prev.remove()
          break
        }
        prev = prev.previousSibling()
      }
    } else {
      // Drop the "On … wrote:" lead-in just above the quote.
      var prev = root.previousSibling()
      while (prev != null) {
        if (prev is Element) {
          // The element's whole trimmed text must match, so a paragraph holding more than the
          // lead-in is kept.
          if (WROTE_RE.matches(prev.text().trim())) prev.remove()
          break
        }
        prev = prev.previousSibling()
      }
    }
    root.remove()
  }
  val out = doc.body().text()
  if (out.isBlank() && doc.select("img").isEmpty()) return null
  return doc.body().html()
}

internal fun linkifyPlain(text: String, linkColor: Color): AnnotatedString {
  val builder = AnnotatedString.Builder()
  var last = 0
  for (match in PLAIN_LINK_RE.findAll(text)) {
    builder.append(text.substring(last, match.range.first))
    val raw = match.value
    var cut = raw.length
    while (cut > 0 && raw[cut - 1] in ".,;:!?") cut--
    val url = raw.substring(0, cut)
    val href = when {
      '@' in url && "://" !in url -> "mailto:$url"
      !url.startsWith("www.", ignoreCase = true) -> url
      else -> "http://$url"
    }
    val mark = builder.pushLink(
      LinkAnnotation.Url(
        href,
        TextLinkStyles(SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline)),
      ),
    )
    try { builder.append(url) } finally { builder.pop(mark) }
    builder.append(raw.substring(cut))
    last = match.range.last + 1
  }
  builder.append(text.substring(last))
  return builder.toAnnotatedString()
}

/**
 * Parses [htmlBody] once and precomputes the derived views the first render needs:
 *  - remote images: 1×1 tracking pixels are dropped; any other remote image
 *    (or a remote `url(...)` in CSS) marks the body as blocked, and a variant
 *    with the remote `src` attributes stripped is produced.
 *  - the quote-stripped variants, or null when nothing left can stand alone
 *    (quoted-only reply).
 * Without HTML, the plain [textBody] is split from its quoted tail.
 */
internal fun prepareBody(htmlBody: String?, textBody: String?): PreparedBody {
  if (htmlBody != null && !htmlBody.isBlank()) {
    val doc = Jsoup.parse(sanitizeHtml(htmlBody))
    // Checked on the raw input, so a remote CSS url(...) sets blocked even when no remote img
    // exists.
    var blocked = CSS_URL_RE.containsMatchIn(htmlBody) // stylesheet-only remote content
    doc.select("img").forEach { img ->
      val src = img.attr("src")
      val scheme = src.substringBefore(':', "").lowercase(Locale.US)
      // Only http, https and protocol-relative sources count as remote. Relative, data: and cid:
      // sources are kept.
      if (scheme != "http" && scheme != "https" && !src.startsWith("//")) return@forEach
      // The width and height attributes win. Otherwise a px value from the inline style is used,
      // and null is passed when neither parses.
      val w = img.attr("width").toIntOrNull()
        ?: STYLE_W_RE.find(img.attr("style"))?.groupValues?.get(1)?.toIntOrNull()
      val h = img.attr("height").toIntOrNull()
        ?: STYLE_H_RE.find(img.attr("style"))?.groupValues?.get(1)?.toIntOrNull()
      if (isTrackingPixel(w, h, if (src.startsWith("//")) "https:$src" else src)) {
        img.remove()       // tracking pixel: drop entirely
      } else {
        blocked = true     // remote image: block
      }
    }
    val clean = doc.body().html()
    // Variant with the remote image srcs stripped.
    val neutral = if (!blocked) clean else {
      doc.select("img").forEach { img ->
        val src = img.attr("src")
        val isRemote = src.startsWith("http://", true) ||
          src.startsWith("https://", true) || src.startsWith("//")
        if (isRemote && img.hasAttributes()) {
          img.attributes().remove("src")
        }
      }
      doc.body().html()
    }
    val quoteFree = htmlWithoutQuote(clean)
    return PreparedBody(
      null, clean, neutral, blocked,
      htmlAllNoQuote = quoteFree,
      htmlNoRemoteNoQuote = when {
        quoteFree == null -> null
        // When nothing was blocked, neutral is the same string object, so the quote-free result is
        // reused rather than parsed again.
        neutral === clean -> quoteFree
        else -> htmlWithoutQuote(neutral)
      },
    )
  }
  if (textBody != null && textBody.isNotBlank()) {
    val split = splitPlainQuote(textBody)
    return PreparedBody(
      textBody, null, null, false,
      plainMain = split.first, plainQuoted = split.second,
    )
  }
  return PreparedBody(
    null, "<p>This message has no readable body.</p>", "<p>This message has no readable body.</p>", false,
  )
}

fun splitPlainQuote(text: String): Pair<String, String?> {
  val lines = text.split('\n')
  var start = ORIGINAL_MARKER_RE::matches.let { condition ->
    lines.indexOfFirst(condition)
  }.takeIf { it >= 0 } ?: -1
  if (start < 0) {
    // Trailing > block, optionally introduced by an "On … wrote:" line.
    var end = lines.size
    while (end > 0 && (lines[end - 1].isBlank() || lines[end - 1].trimStart().startsWith(">"))) end--
    if (end < lines.size && lines.subList(end, lines.size).any {
        it.trimStart().startsWith(">") }) {
      var quote = end
      while (quote < lines.size && lines[quote].isBlank()) quote++
      start = quote
      // Example: "Hi", "On Mon, X wrote:", "", "> old" gives end=2 and quote=3. back=2 finds the
      // wrote line, so start=1 and the body is "Hi".
      for (back in 1 until 3) {
        val i = quote - back
        if (i >= 0 && lines[i].isNotBlank() && WROTE_RE.matches(lines[i].trimEnd())) {
          start = i
          break
        }
      }
      if (start == quote && quote >= 2 && WROTE_RE.matches(lines[quote - 1].trimEnd())) {
        start = quote - 2
      }
    }
  }
  if (start <= 0) return text to null
  val body = lines.subList(0, start).joinToString("\n").trimEnd()
  if (body.isBlank()) return text to null // pure-quote message: keep full body
  val tail = lines.subList(start, lines.size).joinToString("\n").trimEnd('\n')
  return body to tail
}

private val CSS_URL_RE = Regex("url\\(\\s*['\"]?(https?:)?//")
private val STYLE_W_RE = Regex("width\\s*:\\s*(\\d+)px")
private val STYLE_H_RE = Regex("height\\s*:\\s*(\\d+)px")
private val PLAIN_LINK_RE = Regex(
  "(?i)(https?://[^\\s<>\"'()]+|www\\.[^\\s<>\"'()]+\\.[a-z]{2,}[^\\s<>\"'()]*|" +
    "[\\w.+-]+@[a-z0-9.-]+\\.[a-z]{2,})",
)
