/*
 * Draws the mark-read icon. Only its accessibility description depends on message.seen and names
 * the opposite action, so a seen message reads "Mark unread".
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.ixvevio.classic.mail.MimeParser

internal class ReaderScaffoldMarkReadLambda(private val message: MimeParser.ParsedMessage) {
    @Composable
    operator fun invoke() {
        Icon(
            Icons.Filled.Email,
            contentDescription = if (message.seen) "Mark unread" else "Mark read",
        )
    }
}
