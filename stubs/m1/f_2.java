// Stands for the minified androidx.core.app.NotificationCompat.Action.Builder (core 1.13.1),
// made without an icon: f is mRemoteInputs, d mAllowGeneratedReplies, a() build().
package m1;

import android.app.PendingIntent;
import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import java.util.ArrayList;

public final class f_2 {
    private final CharSequence title;
    private final PendingIntent intent;

    /** mRemoteInputs; null until the first input is added. */
    public ArrayList<RemoteInput> f;

    /** mAllowGeneratedReplies */
    public boolean d = true;

    public f_2(CharSequence title, PendingIntent intent) {
        this.title = title;
        this.intent = intent;
    }

    /** build() */
    public NotificationCompat.Action a() {
        NotificationCompat.Action.Builder builder = new NotificationCompat.Action.Builder(0, title, intent);
        if (f != null) {
            for (RemoteInput input : f) builder.addRemoteInput(input);
        }
        return builder.setAllowGeneratedReplies(d).build();
    }
}
