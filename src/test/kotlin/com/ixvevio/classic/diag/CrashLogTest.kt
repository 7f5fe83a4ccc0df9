/*
 * Installs CrashLog as the default uncaught-exception handler and lets a worker thread crash. It
 * then writes two notes, one with a throwable and one with a Context. Every entry must then appear
 * in the log file.
 */
package com.ixvevio.classic.diag

import android.app.Application
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrashLogTest {

    @Test
    fun uncaughtExceptionsAndNotesAreAppendedToTheFile() {
        val app = RuntimeEnvironment.getApplication()
        // install replaces the default handler for the whole process, so the previous one is saved
        // here and put back in finally.
        val before = Thread.getDefaultUncaughtExceptionHandler()
        try {
            CrashLog.install(app)
            // join waits until the thread has died and the handler has written its entry, before
            // the file is read.
            Thread({ throw IllegalStateException("boom in worker") }, "crashing-worker").apply { start(); join() }
            CrashLog.note("body render fell back to plain text", IllegalArgumentException("bad html"))
            CrashLog.note(app, "update install ended with status=1")
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
        val log = CrashLog.file(app).readText()
        assertTrue(log, "uncaught in crashing-worker: java.lang.IllegalStateException: boom in worker" in log)
        // A note with a throwable puts the exception's class and message on the line after the
        // note text.
        assertTrue(log, "body render fell back to plain text\njava.lang.IllegalArgumentException: bad html" in log)
        assertTrue(log, "update install ended with status=1" in log)
    }
}
