// Stands for the minified androidx.core.app.NotificationCompat.Action (core 1.13.1).
package m1

import androidx.core.app.NotificationCompat

typealias g_2 = NotificationCompat.Action
