// V2.A_2 stands for a minified class that holds material-icons getters.
package V2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Archive
import androidx.compose.material.icons.filled.Snooze
import androidx.compose.ui.graphics.vector.ImageVector

object A_2 {
    /** Icons.AutoMirrored.Filled.ArrowBack. */
    @JvmStatic
    fun u(): ImageVector = Icons.AutoMirrored.Filled.ArrowBack

    /** Icons.Filled.Archive. */
    @JvmStatic
    fun t(): ImageVector = Icons.Filled.Archive

    /** Icons.Filled.Snooze. */
    @JvmStatic
    fun A(): ImageVector = Icons.Filled.Snooze
}
