/*
 * A function object that ignores its argument and always returns null.
 */
package com.ixvevio.classic.ui.screens

object NullItemContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
