package com.ixvevio.classic.ui.screens

import com.ixvevio.classic.mail.ThreadRow

/** Content type shared by all thread rows. */
internal class ContentTypeLambda(private val items: List<ThreadRow>) : (Int) -> Any {
    /**
     * Every index returns the same type, so a composed row can be reused for any other thread row.
     */
    override fun invoke(i: Int): Any = "thread"
}
