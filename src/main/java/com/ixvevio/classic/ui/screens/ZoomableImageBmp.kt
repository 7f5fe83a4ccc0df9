/*
 * Decodes an attachment's bytes into an ImageBitmap via sampledBitmap with 2048, yielding null on
 * a null decode or any exception.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.ixvevio.classic.mail.MimeParser

internal suspend fun ZoomableImage(attachment: MimeParser.MessageAttachment): ImageBitmap? {
    return runCatching {
        sampledBitmap(attachment.bytes, 2048)?.asImageBitmap()
    }.getOrNull()
}
