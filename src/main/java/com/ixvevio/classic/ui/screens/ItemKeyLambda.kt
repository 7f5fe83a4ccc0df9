package com.ixvevio.classic.ui.screens

import com.ixvevio.classic.mail.ThreadRow

/** Stable key for a list item — the thread id. */
internal class ItemKeyLambda(private val items: List<ThreadRow>) : (Int) -> Any {
    /**
     * Thread ids must be unique within the list, because LazyColumn rejects duplicate keys.
     */
    override fun invoke(i: Int): Any = items[i].threadId
}
