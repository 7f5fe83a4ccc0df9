// Stands for the minified name of org.jsoup.Jsoup (merged with Element.text).
package k

import org.jsoup.Jsoup
import org.jsoup.nodes.Element

/** The HTML parser. */
object e_2 {
    /** `Jsoup.parse(html)`. */
    @JvmStatic
    fun r(html: String) = Jsoup.parse(html)
}

/** `text()`: the element's text with whitespace normalised. */
fun Element.S(): String = text()
