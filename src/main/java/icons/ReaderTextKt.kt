package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons shared with the reader's text screens. */
object ReaderTextKt {
    /** Icon of the settings entry in the drawer. */
    fun settingsIcon(): ImageVector = Icons.Filled.Settings
}
