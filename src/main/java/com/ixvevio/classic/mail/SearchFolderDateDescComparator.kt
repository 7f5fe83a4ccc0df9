package com.ixvevio.classic.mail

/** Newest-first ordering of messages by [FetchedMessage.dateEpochMs]. */
class SearchFolderDateDescComparator : Comparator<FetchedMessage> {
    /**
     * Operands are swapped so the larger epoch, the newer message, sorts first.
     */
    override fun compare(a: FetchedMessage, b: FetchedMessage): Int = b.dateEpochMs.compareTo(a.dateEpochMs)
}
