// Stands for the minified name of androidx.compose.ui.semantics.SemanticsPropertiesKt.
package K0

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading

/** Semantics property setters. */
object v_2 {
    /** `heading()`. */
    @JvmStatic
    fun d(receiver: SemanticsPropertyReceiver) = receiver.heading()

    /** `contentDescription = description`. */
    @JvmStatic
    fun e(description: String, receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = description
    }
}
