/*
 * Static helpers that each wrap a single platform call: clearing one field of a ZonedDateTime,
 * building a NotificationChannel, and marking a View for autofill. Chaining all three truncators
 * on 10:42:17.5 gives 10:00:00.
 */
package com.ixvevio.classic.notify;

import android.app.NotificationChannel;
import android.view.View;

import java.time.ZonedDateTime;

public abstract class NotificationHelper {
    /**
     * Only the second field changes and nanoseconds are kept, so 10:42:17.5 becomes 10:42:00.5.
     */
    public static ZonedDateTime truncateSeconds(ZonedDateTime zonedDateTime) {
        return zonedDateTime.withSecond(0);
    }

    public static ZonedDateTime truncateNanos(ZonedDateTime zonedDateTime) {
        return zonedDateTime.withNano(0);
    }

    public static ZonedDateTime truncateMinutes(ZonedDateTime zonedDateTime) {
        return zonedDateTime.withMinute(0);
    }

    public static NotificationChannel createChannel(String str, String str2) {
        // Importance 4 is NotificationManager.IMPORTANCE_HIGH.
        return new NotificationChannel(str, str2, 4);
    }

    public static void noOp() {
    }

    /** Runs before a mail channel is built; nothing needs preparing on the supported API levels. */
    public static void prepareChannel() {
    }

    public static void enableAutofill(View view) {
        // The value 1 is View.IMPORTANT_FOR_AUTOFILL_YES.
        view.setImportantForAutofill(1);
    }
}
