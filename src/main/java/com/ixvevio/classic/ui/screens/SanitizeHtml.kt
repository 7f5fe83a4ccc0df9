package com.ixvevio.classic.ui.screens

import org.jsoup.Jsoup

/**
 * [html] without what must not run in the reader: scripts, frames, embedded objects and forms,
 * event-handler attributes and `javascript:` links. Everything else, styles and images included,
 * stays for [prepareBody] to judge.
 */
internal fun sanitizeHtml(html: String): String {
    val doc = Jsoup.parse(html)
    doc.select("script, noscript, iframe, frame, frameset, object, embed, applet, form, base, meta[http-equiv]").remove()
    for (el in doc.getAllElements()) {
        val attrs = el.attributes().asList().map { it.key }
        for (key in attrs) {
            val value = el.attr(key).filter { it > ' ' }.lowercase()
            if (key.startsWith("on", ignoreCase = true) || value.startsWith("javascript:") || value.startsWith("vbscript:")) {
                el.removeAttr(key)
            }
        }
    }
    return doc.outerHtml()
}

/** Whether the element carries any attribute (jsoup keeps its own `hasAttributes` protected). */
internal fun org.jsoup.nodes.Element.hasAttributes(): Boolean = attributesSize() > 0
