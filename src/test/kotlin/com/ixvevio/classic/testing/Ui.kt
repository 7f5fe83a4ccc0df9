package com.ixvevio.classic.testing

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.io.File
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Drives a Compose activity under Robolectric: nodes by test tag or text, typing, real taps. */
class Ui(val activity: Activity) {

    /** Runs the main looper for [ms] of simulated time. */
    fun idle(ms: Long = 200) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The Compose roots of the window and of a dialog shown over it. */
    private val roots: List<RootForTest>
        get() {
            fun find(v: View): RootForTest? = when (v) {
                is RootForTest -> v
                is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
                else -> null
            }
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
            return listOfNotNull(dialog, activity.window.decorView).mapNotNull(::find)
                .ifEmpty { error("no Compose root in the view tree") }
        }

    /** Lays each root out first: Robolectric runs no draw pass, which is where Compose lays out. */
    @OptIn(ExperimentalComposeUiApi::class)
    fun nodes(): List<SemanticsNode> = roots.flatMap {
        it.measureAndLayoutForTest()
        it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }

    fun textOf(n: SemanticsNode): String =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString("") { it.text }

    fun byTag(tag: String): SemanticsNode? = nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    fun byText(text: String): SemanticsNode? = nodes().firstOrNull { textOf(it) == text }

    fun hasText(text: String): Boolean = nodes().any { text in textOf(it) }

    /** Waits (in real time, pumping the main looper) until [condition] holds. */
    fun waitUntil(what: String, timeoutMs: Long = 20_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            idle(100)
            Thread.sleep(50)
        }
    }

    fun type(tag: String, text: String) {
        byTag(tag)!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
    }

    /** Presses [n] with touch events at the centre of its bounds. */
    fun tap(n: SemanticsNode) {
        val c = n.boundsInRoot.center
        val view = roots.first { r -> r.semanticsOwner.getAllSemanticsNodes(true).any { it.id == n.id } } as View
        val t = SystemClock.uptimeMillis()
        val down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c.x, c.y, 0)
        val up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, c.x, c.y, 0)
        view.dispatchTouchEvent(down)
        view.dispatchTouchEvent(up)
        down.recycle()
        up.recycle()
        idle()
    }

    fun tapTag(tag: String) = tap(byTag(tag) ?: error("no node tagged $tag"))

    fun tapText(text: String) = tap(byText(text) ?: error("no node with text $text"))

    /** Draws the window into a PNG under target/screenshots (needs @GraphicsMode(NATIVE)). */
    fun screenshot(name: String) {
        val v = activity.window.decorView
        val bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bmp))
        val out = File("target/screenshots/$name.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val colours = HashSet<Int>()
        for (y in 0 until bmp.height step 4) for (x in 0 until bmp.width step 4) colours.add(bmp.getPixel(x, y))
        assertTrue("screenshot looks blank", colours.size > 2)
    }
}

/**
 * Runs the main looper until a quiet spell in real time brings it nothing new. Compose's main
 * dispatcher is shared by every test of this JVM; work cancelled with a screen still resumes on
 * it when its background part ends, and a resume that Robolectric drops between tests leaves the
 * dispatcher waiting for good, so the next test's screen never recomposes.
 */
fun drainMainLooper() {
    val looper = shadowOf(Looper.getMainLooper())
    do {
        looper.idleFor(Duration.ofMillis(1_000))
        Thread.sleep(300)
    } while (!looper.isIdle)
}
