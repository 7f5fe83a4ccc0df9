package com.ixvevio.classic.ui.screens

import android.content.Context
import android.net.Uri
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState
import com.ixvevio.classic.diag.CrashLog
import com.ixvevio.classic.mail.MimeParser
import java.io.ByteArrayInputStream
import java.util.Locale

/** Client for HTML message bodies: serves cid: inline images, blocks remote loads and hands links to [openExternally]. */
class ReaderWebViewClient(
    private val density: Float,
    private val clipped: MutableState<Boolean>,
    private val webViewHeight: MutableState<Int>,
    private val ctx: Context,
    private val plainFallback: MutableState<Boolean>,
    private val inlineImages: Map<String, MimeParser.InlineImage>,
    private val showImages: Boolean,
) : WebViewClient() {

    /** Reads the rendered content height, flags clipped content and resizes the WebView pane. */
    private fun probeContent(view: WebView) {
        // A probe can run before layout, so contentHeight may still be 0 here.
        val contentHeight = view.contentHeight
        if (ReaderLimits.isClipped(contentHeight, density))
            // Only ever set to true, so a later, shorter probe never clears the clipped flag.
            clipped.value = true
        val h = ReaderLimits.clampHeightDp(contentHeight, density)
        // 0 = content not measured yet: keep the last good height.
        if (h > 0 && h != webViewHeight.value) webViewHeight.value = h
    }

    // cid: is answered from the extracted inline images (unknown ids fall through to null),
    // http: is always blocked, and https: is blocked unless remote images are shown.
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        // With no request there is nothing to decide, so null hands the load back to the WebView.
        val url: Uri = request?.url ?: return null
        // Locale.US: default-Locale case folding could break the scheme match on some locales.
        val scheme = url.scheme?.lowercase(Locale.US) ?: return null
        return when {
            // For "cid:abc" the scheme-specific part is "abc", so inlineImages must be keyed
            // without the "cid:" prefix.
            scheme == "cid" -> this.inlineImages.get(url.getSchemeSpecificPart())?.let { inline ->
                WebResourceResponse(
                    inline.mimeType,
                    null,
                    ByteArrayInputStream(inline.bytes)
                )
            }

            // An empty response, rather than null, ends the request without any network access.
            scheme == "http" -> WebResourceResponse("text/plain", "utf-8", ByteArrayInputStream(ByteArray(0)))
            !showImages && scheme == "https" -> WebResourceResponse(
                "text/plain",
                "utf-8",
                ByteArrayInputStream(ByteArray(0))
            )

            else -> null
        }
    }

    // Links are handed to the shared openExternally(); its result says whether the load was intercepted.
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // With no URL, false lets the WebView handle the navigation itself.
        val url = request?.url ?: return false
        return openExternally(ctx, url)
    }

    // The legacy override, filtered the same way.
    @Suppress("deprecation", "OVERRIDE_DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val u = url?.let(Uri::parse) ?: return false
        return openExternally(ctx, u)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // With no view there is nothing to probe or post to.
        if (view == null) return
        // Probe the rendered height several times (0/150/500/1200/2500 ms) to catch late layout shifts.
        intArrayOf(0, 150, 500, 1200, 2500).forEach { delay ->
            view.postDelayed({ probeContent(view) }, delay.toLong())
        }
    }

    /**
     * Returning true keeps the app alive after the renderer dies. The body then switches to plain
     * text through plainFallback.
     */
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        CrashLog.note(this.ctx, "WebView renderer gone (crash=" + detail?.didCrash().toString() + ")")
        plainFallback.value = true
        return true
    }
}
