// Stands for the minified androidx.core.app.NotificationManagerCompat (core 1.13.1):
// the constructor is from(context), b(id, n) is notify, field b the platform NotificationManager,
// a() areNotificationsEnabled.
package m1

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat

class w_2(context: Context) {
    private val compat = NotificationManagerCompat.from(context)

    /** The platform NotificationManager. */
    val b: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** notify(id, notification) */
    fun b(id: Int, notification: Notification) = compat.notify(id, notification)

    /** areNotificationsEnabled() */
    fun a(): Boolean = compat.areNotificationsEnabled()
}
