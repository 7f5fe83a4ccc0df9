package k

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

/** Stands for the minified name of org.jsoup.Jsoup: [r] is `Jsoup.parse(html)`. */
object e_2 {
    fun r(html: String): Document = Jsoup.parse(html)
}

/** Minified `Element.text()` of jsoup. */
fun Element.S(): String = text()
