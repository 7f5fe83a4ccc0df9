// a.a_2 stands for a minified class that holds material-icons getters (Delete, MoreVert) and
// the cache of a vector built in place by its caller.
package a

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.ui.graphics.vector.ImageVector

object a_2 {
    /** Cache of the Filled.Refresh vector that ContactsScreenRefreshIconLambda builds. */
    @JvmField
    var g: ImageVector? = null

    /** Icons.Filled.Delete. */
    @JvmStatic
    fun n(): ImageVector = Icons.Filled.Delete

    /** Icons.Filled.MoreVert. */
    @JvmStatic
    fun s(): ImageVector = Icons.Filled.MoreVert
}
