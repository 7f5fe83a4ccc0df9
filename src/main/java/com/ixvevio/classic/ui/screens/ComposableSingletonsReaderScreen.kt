package com.ixvevio.classic.ui.screens

/** The reader menu's and move picker's item labels, by the numbers their callers use. */
object ComposableSingletonsReaderScreen {
    /** "Snooze…". */
    @JvmStatic
    fun getLambda12(): Function2<Any?, Any?, Any?> = ComposableSingletonsReaderScreenKt4

    /** "Move to…". */
    @JvmStatic
    fun getLambda13(): Function2<Any?, Any?, Any?> = ComposableSingletonsReaderScreenKt5

    /** Report spam. */
    @JvmStatic
    fun getLambda14(): Function2<Any?, Any?, Any?> = ComposableSingletonsReaderScreenKt6

    /** Not spam. */
    @JvmStatic
    fun getLambda15(): Function2<Any?, Any?, Any?> = ComposableSingletonsReaderScreenKt7

    /** "Reply all". */
    @JvmStatic
    fun getLambda16(): Function2<Any?, Any?, Any?> = ComposableSingletonsReaderScreenKt8

    /** "Forward". */
    @JvmStatic
    fun getLambda17(): Function2<Any?, Any?, Any?> = ComposableSingletonsReaderScreenKt9

    /** "Cancel", the move picker's dismiss button. */
    @JvmStatic
    fun getLambda19(): Function3<Any?, Any?, Any?, Any?> = ComposableSingletonsReaderScreenKt11
}
