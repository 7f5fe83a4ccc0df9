package vectors

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Outbox
import androidx.compose.material.icons.filled.SelectAll
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Icons of the mail list's selection menu, its drawer and the outbox bar. Each comes from the
 * material icon set, which builds a vector once and hands out the same instance afterwards.
 */
object ImageVectorCache {
    /** Icon of the raw text selection entry. */
    fun selectRawIcon(): ImageVector = Icons.Filled.TextFields

    /** Icon of the select-all entry. */
    fun selectAllIcon(): ImageVector = Icons.Filled.SelectAll

    /** Icon of the outbox entry in the drawer. */
    fun outboxIcon(): ImageVector = Icons.Filled.Outbox

    /** Back arrow, mirrored in right-to-left layouts. */
    fun backIcon(): ImageVector = Icons.AutoMirrored.Filled.ArrowBack
}
