/*
 * Copies the PDF bytes to a uniquely named cache file, opens it read-only and renders its pages
 * into bitmaps with PdfRenderer. Renders run one at a time under a mutex on the IO dispatcher.
 * Call close after the last render to release the renderer and descriptor and to delete the file.
 */
package com.ixvevio.classic.ui.screens

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Thin wrapper around the framework [PdfRenderer] with a cached-file lifecycle. All renders are
 * serialized behind a [mutex].
 */
internal class PdfDoc(ctx: Context, bytes: ByteArray) {
  private val file: File =
      File(File(ctx.cacheDir, "attachments"), "pdf_${System.nanoTime()}.pdf").also {
        it.parentFile?.mkdirs()
        it.writeBytes(bytes)
      }
  private val pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
  /**
   * If the renderer rejects the file, the descriptor and the file are released before rethrowing,
   * because the caller never gets an object to close.
   */
  private val renderer =
      try {
        PdfRenderer(pfd)
      } catch (e: Exception) {
        runCatching { pfd.close() }
        file.delete()
        throw e
      }
  private val mutex = Mutex()
  val pageCount: Int
    get() = renderer.pageCount

  /** Render a single page scaled to [widthPx]; returns null on any failure. */
  suspend fun render(page: Int, widthPx: Int): Bitmap? =
      mutex.withLock {
        withContext(Dispatchers.IO) {
          runCatching {
                val p = renderer.openPage(page)
                try {
                  // The height keeps the page's aspect ratio. For example, a 600x800 page at width
                  // 1000 gives 1333, and the height is never below 1.
                  val height = (widthPx * p.height.toFloat() / p.width).toInt().coerceAtLeast(1)
                  val bmp = Bitmap.createBitmap(widthPx, height, Bitmap.Config.ARGB_8888)
                  // White background behind the rendered page.
                  bmp.eraseColor(Color.WHITE)
                  p.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                  bmp
                } finally {
                  p.close()
                }
              }
              .getOrNull()
        }
      }

  /**
   * Each close is guarded on its own, so one that throws does not stop the file from being
   * deleted.
   */
  fun close() {
    runCatching { renderer.close() }
    runCatching { pfd.close() }
    file.delete()
  }
}
