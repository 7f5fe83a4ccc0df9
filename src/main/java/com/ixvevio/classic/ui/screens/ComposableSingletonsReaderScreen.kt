package com.ixvevio.classic.ui.screens

/** The reader menu's and move picker's item labels, by the numbers their callers use. */
object ComposableSingletonsReaderScreen {
    /** "Snooze…". */
    @JvmStatic
    fun getLambda12(): h3.e_2 = ComposableSingletonsReaderScreenKt4

    /** "Move to…". */
    @JvmStatic
    fun getLambda13(): h3.e_2 = ComposableSingletonsReaderScreenKt5

    /** Report spam. */
    @JvmStatic
    fun getLambda14(): h3.e_2 = ComposableSingletonsReaderScreenKt6

    /** Not spam. */
    @JvmStatic
    fun getLambda15(): h3.e_2 = ComposableSingletonsReaderScreenKt7

    /** "Reply all". */
    @JvmStatic
    fun getLambda16(): h3.e_2 = ComposableSingletonsReaderScreenKt8

    /** "Forward". */
    @JvmStatic
    fun getLambda17(): h3.e_2 = ComposableSingletonsReaderScreenKt9

    /** "Cancel", the move picker's dismiss button. */
    @JvmStatic
    fun getLambda19(): h3.f_2 = ComposableSingletonsReaderScreenKt11
}
