/*
 * Hands e1_2.a an icon and a text chosen from message.starred. A starred message gets
 * Icons.Filled.Star with "Unstar", and any other message gets Icons.Filled.StarOutline with
 * "Star".
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarOutline
import P.e1_2
import T.F
import T.U
import com.ixvevio.classic.mail.MimeParser

class StarActionLambda(
    private val  message: MimeParser.ParsedMessage
) : Function2<Any?, Any?, Any?> {
    override fun invoke(o1: Any?, o2: Any?): Any? {
        invoke(o1 as Composer, (o2 as Number).toInt())
        return Unit
    }

    fun invoke(composer: Composer, changed: Int) {
        // With changed = 2 and F() true, only U() runs. With changed = 0 the masked value is 0, so
        // e1_2.a is called.
        if ((changed and 3) != 2 || !(composer as T.s_2).F()) {
            e1_2.a(
                if (message.starred) Icons.Filled.Star else Icons.Filled.StarOutline,
                if (message.starred) "Unstar" else "Star",
                null,
                0L,
                composer,
                0,
                12
            )
        } else {
            (composer as T.s_2).U()
        }
    }
}
