/*
 * Draws a small three-dot marker for quoted text in a message, styled from the current d4.a value
 * and coloured with cs.s. Its accessibility description follows showQuoted, but nothing here
 * changes that state.
 */
package com.ixvevio.classic.ui.screens

import P.d4
import P.g0_2
import P.h
import P.s
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

internal class MessageBlockQuoteToggle(
    private val cs: g0_2,
    private val showQuoted: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val h = d4.a.current.h
        Text(
            text = "···",
            modifier = Modifier
                .padding(horizontal = 14.dp, vertical = 2.dp)
                .semantics(mergeDescendants = false) {
                    contentDescription =
                        if (showQuoted.value) "Hide quoted text" else "Show quoted text"
                },
            color = cs.s,
            style = h,
        )
    }
}
