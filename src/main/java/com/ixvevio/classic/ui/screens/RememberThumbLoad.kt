/*
 * Turns an attachment into a preview bitmap. Images go through sampledBitmap, PDFs are drawn from
 * page 0 via PdfDoc, and other types yield null. Any exception becomes null too.
 */
package com.ixvevio.classic.ui.screens

import android.content.Context
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.ixvevio.classic.mail.MimeParser

internal suspend fun rememberThumbLoad(
        attachment: MimeParser.MessageAttachment,
        context: Context,
): ImageBitmap? {
    return runCatching {
        when {
            attachment.mimeType.isImageMime() -> {
                sampledBitmap(attachment.bytes, 320)?.asImageBitmap()
            }
            // The image check runs first, so a file with an image MIME type but a .pdf name is
            // decoded as an image.
            attachment.mimeType.isPdfMime() || attachment.filename.endsWith(".pdf", true) -> {
                // Thumbnail from the first page; the document is closed whether rendering succeeds or not.
                val doc = PdfDoc(context, attachment.bytes)
                try {
                    doc.render(0, 360)?.asImageBitmap()
                } finally {
                    doc.close()
                }
            }
            else -> null
        }
    }.getOrNull()
}
