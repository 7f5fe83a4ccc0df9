// a.a_2 stands for a minified class that holds the cache of a vector built in place by its
// caller.
package a

import androidx.compose.ui.graphics.vector.ImageVector

object a_2 {
    /** Cache of the Filled.Refresh vector that ContactsScreenRefreshIconLambda builds. */
    @JvmField
    var g: ImageVector? = null
}
