package com.ixvevio.classic.contacts

/** The sync state of the contacts. */
sealed interface ContactsStatus {
    /**
     * data object gives these singleton states a readable toString and equality.
     */
    data object Idle : ContactsStatus
    data object Syncing : ContactsStatus
    data object Unsupported : ContactsStatus
    data class Failed(val message: String) : ContactsStatus
}
