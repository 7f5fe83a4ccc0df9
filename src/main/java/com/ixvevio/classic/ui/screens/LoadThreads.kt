package com.ixvevio.classic.ui.screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

// Suspends until the thread list is non-empty and returns that list.
internal suspend fun CoroutineScope.loadThreads(model: MailboxViewModel) =
    model.threads.first { it.isNotEmpty() }
