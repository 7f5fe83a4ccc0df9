// Stands for the minified name a_2 in androidx.compose.ui.platform: TestTagKt.
package androidx.compose.ui.platform

import androidx.compose.ui.Modifier

/** The test-tag modifier. */
object a_2 {
    /** `modifier.testTag(tag)`. */
    @JvmStatic
    fun a(modifier: Modifier, tag: String): Modifier = modifier.testTag(tag)
}
