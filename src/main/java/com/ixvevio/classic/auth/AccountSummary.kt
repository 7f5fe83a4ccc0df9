/*
 * Pairs an account's email with its display name for roster listings and snapshots.
 */
package com.ixvevio.classic.auth

data class AccountSummary(val email: String, val displayName: String)
