// Stands for the minified androidx.core.app.NotificationCompat.Builder (core 1.13.1): its
// package-private fields as properties that call the Builder's own setters.
package m1

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat

open class i_2(context: Context, channelId: String) : NotificationCompat.Builder(context, channelId) {
    /** mNotification; its icon becomes the small icon at [a]. */
    val p = Notification()

    /** mColor */
    var m: Int = 0
        set(value) { field = value; setColor(value) }

    /** mContentTitle */
    var e: CharSequence? = null
        set(value) { field = value; setContentTitle(value) }

    /** mContentText */
    var f: CharSequence? = null
        set(value) { field = value; setContentText(value) }

    /** mContentIntent */
    var g: PendingIntent? = null
        set(value) { field = value; setContentIntent(value) }

    /** mGroupKey */
    var j: String? = null
        set(value) { field = value; setGroup(value) }

    /** mGroupSummary */
    var k: Boolean = false
        set(value) { field = value; setGroupSummary(value) }

    /** mActions */
    val b: ArrayList<NotificationCompat.Action> get() = mActions

    /** setFlag(mask, true); the callers set only FLAG_AUTO_CANCEL. */
    fun c(mask: Int) {
        if (mask and Notification.FLAG_AUTO_CANCEL != 0) setAutoCancel(true)
        if (mask and Notification.FLAG_ONLY_ALERT_ONCE != 0) setOnlyAlertOnce(true)
    }

    /** setStyle */
    fun d(style: h_2) {
        setStyle(style.style())
    }

    /** build() */
    fun a(): Notification {
        setSmallIcon(p.icon)
        return build()
    }

    companion object {
        private const val MAX_CHARSEQUENCE_LENGTH = 5 * 1024

        /** limitCharSequenceLength: texts are cut to 5 KiB characters, as the Builder does. */
        fun b(text: CharSequence?): CharSequence? =
            if (text != null && text.length > MAX_CHARSEQUENCE_LENGTH) text.subSequence(0, MAX_CHARSEQUENCE_LENGTH) else text
    }
}
