/*
 * Per-account local state; these defaults are what AccountRegistry.loadState returns when nothing
 * is stored.
 */
package com.ixvevio.classic.auth

data class AccountLocalState(
    val displayName: String = "",
    val identities: String = "",
    val identitiesSeeded: Boolean = false,
)
