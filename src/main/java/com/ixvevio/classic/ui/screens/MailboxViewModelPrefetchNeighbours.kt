package com.ixvevio.classic.ui.screens

import com.ixvevio.classic.data.MailRepository

/** Prewarm the next few messages after the one just opened so swiping next
 *  reads locally. Bounded to 3. */
private suspend fun prefetchNeighbours(vm: MailboxViewModel, uids: List<String>, folder: String) {
    // Failures are ignored; each message is warmed independently.
    for (u in uids.take(3)) runCatching { vm.repo.loadReader(folder, u, MailRepository.Lane.BG) }
}
