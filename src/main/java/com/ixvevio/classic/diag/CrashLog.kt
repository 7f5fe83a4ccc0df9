package com.ixvevio.classic.diag

import android.app.Application
import android.content.Context
import android.util.Log
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A small on-device diagnostics log: uncaught exceptions and noted events are
 * appended to [FILE_NAME] in the app's files directory.
 */
object CrashLog {
    private const val TAG = "IxvevioCrash"

    /** The log file's name inside `filesDir`. */
    const val FILE_NAME = "crash.log"

    // Kept by install() so the context-free note() can write too.
    @Volatile private var appContext: Context? = null

    /**
     * Records every uncaught exception before handing it on to the handler
     * that was installed before, so the platform still ends the process.
     */
    fun install(app: Application) {
        appContext = app.applicationContext
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Installing twice would log each crash twice.
        if (previous is Handler) return
        Thread.setDefaultUncaughtExceptionHandler(Handler(previous))
    }

    /** Appends [message] and [error]'s stack trace; a no-op before [install]. */
    fun note(message: String, error: Throwable) {
        val context = appContext ?: return
        append(context, "$message\n${stackTrace(error)}")
    }

    /** Appends [message] to [context]'s log. */
    fun note(context: Context, message: String) {
        append(context.applicationContext ?: context, message)
    }

    /** The log file of [context]. */
    fun file(context: Context): File = File(context.filesDir, FILE_NAME)

    private fun stackTrace(error: Throwable): String =
        StringWriter().also { error.printStackTrace(PrintWriter(it)) }.toString()

    @Synchronized
    private fun append(context: Context, text: String) {
        // Logging must never become a second failure.
        runCatching {
            val stamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.US).format(Date())
            file(context).appendText("$stamp $text\n")
        }.onFailure { Log.w(TAG, "could not write the crash log: ${it.message}") }
    }

    private class Handler(
        private val previous: Thread.UncaughtExceptionHandler?,
    ) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, error: Throwable) {
            appContext?.let { append(it, "uncaught in ${thread.name}: ${stackTrace(error)}") }
            previous?.uncaughtException(thread, error)
        }
    }
}
