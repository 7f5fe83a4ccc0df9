// Stands for a minified class merging androidx.core.app.NotificationCompat.BigTextStyle
// (kind 0) and NotificationCompat.InboxStyle (kind 1) (core 1.13.1); the real style is built
// when the Builder takes it.
package m1

import androidx.core.app.NotificationCompat

class h_2(private val kind: Int) {
    /** Kind 0: the big text (a CharSequence); kind 1: the lines (a list of CharSequence). */
    var f: Any? = null

    /** mBigContentTitle */
    var c: CharSequence? = null

    /** mSummaryText */
    var d: CharSequence? = null

    /** mSummaryTextSet */
    var a: Boolean = false

    /** The real style with these fields. */
    fun style(): NotificationCompat.Style {
        val style = if (kind == 0) {
            NotificationCompat.BigTextStyle().bigText(f as CharSequence?)
        } else {
            NotificationCompat.InboxStyle().also { inbox ->
                (f as? List<*>)?.forEach { line -> inbox.addLine(line as CharSequence?) }
            }
        }
        c?.let {
            if (style is NotificationCompat.BigTextStyle) style.setBigContentTitle(it)
            if (style is NotificationCompat.InboxStyle) style.setBigContentTitle(it)
        }
        if (a) {
            if (style is NotificationCompat.BigTextStyle) style.setSummaryText(d)
            if (style is NotificationCompat.InboxStyle) style.setSummaryText(d)
        }
        return style
    }
}
