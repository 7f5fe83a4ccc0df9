/*
 * Holds a suspending function that always returns an empty list.
 */
package com.ixvevio.classic.contacts

val contactsRepositoryStart: suspend () -> List<Nothing> = { emptyList() }
