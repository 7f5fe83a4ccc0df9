/*
 * Supplies lazy-list item content, callable only inside a LazyItemScope, that draws one Spacer and
 * nothing else.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Modifier

internal object ContactsScreenListSpacerLambda {
    @androidx.compose.runtime.Composable
    operator fun LazyItemScope.invoke() {
        Spacer(c_2.f(Modifier, 88))
    }
}
