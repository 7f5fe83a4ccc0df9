package com.ixvevio.classic.ui.screens

/** The reader menu's and move picker's item labels, by the numbers their callers use. */
object ComposableSingletonsReaderScreen {
    /** "Snooze…". */
    @JvmStatic
    fun getLambda12(): Function2<Any?, Any?, Any?> = ComposableSingletonsReaderScreenSnoozeLabel

    /** "Move to…". */
    @JvmStatic
    fun getLambda13(): Function2<Any?, Any?, Any?> = ComposableSingletonsReaderScreenMenuMoveTo

    /** Report spam. */
    @JvmStatic
    fun getLambda14(): Function2<Any?, Any?, Any?> = ComposableSingletonsReaderScreenReportSpamLabel

    /** Not spam. */
    @JvmStatic
    fun getLambda15(): Function2<Any?, Any?, Any?> = ComposableSingletonsReaderScreenNotSpamLabel

    /** "Reply all". */
    @JvmStatic
    fun getLambda16(): Function2<Any?, Any?, Any?> = ComposableSingletonsReaderScreenMenuReplyAll

    /** "Forward". */
    @JvmStatic
    fun getLambda17(): Function2<Any?, Any?, Any?> = ComposableSingletonsReaderScreenMenuForward

    /** "Cancel", the move picker's dismiss button. */
    @JvmStatic
    fun getLambda19(): Function3<Any?, Any?, Any?, Any?> = ComposableSingletonsReaderScreenCancelLabel
}
