package compat

import android.app.Notification
import android.app.NotificationChannel

/** Options shared by the app's new-mail notification channels. */
object NotificationChannelHelper {
    /** Lights and vibration on; the lock screen shows that mail came, not its content. */
    fun configure(channel: NotificationChannel) {
        channel.enableLights(true)
        channel.enableVibration(true)
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
    }
}
