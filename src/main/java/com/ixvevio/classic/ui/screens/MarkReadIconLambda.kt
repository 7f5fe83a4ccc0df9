/*
 * Draws the icon of the mark-read action, chosen by anyUnread. True gives MarkEmailRead with "Mark
 * as read"; false gives MarkEmailUnread with "Mark as unread". Both icon and description read the
 * same flag, so they always agree.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MarkEmailRead
import androidx.compose.material.icons.filled.MarkEmailUnread
import P.e1_2
import T.F
import T.U

internal class MarkReadIconLambda(private val anyUnread: Boolean) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        invoke(p1 as Composer, (p2 as Number).toInt())
        return Unit
    }

    fun invoke(composer: Composer, changed: Int) {
        // The icon is skipped only when the low two bits of changed equal 2 and F() is true.
        if ((changed and 3) == 2) {
            val composerImpl = composer as T.s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        e1_2.a(
            if (anyUnread) Icons.Filled.MarkEmailRead else Icons.Filled.MarkEmailUnread,
            if (anyUnread) "Mark as read" else "Mark as unread", null, 0L, composer, 0,
            12
        )
    }
}
