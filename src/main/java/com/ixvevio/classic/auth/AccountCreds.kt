/*
 * Immutable login and IMAP/SMTP server settings for one account; AccountRegistry.add reads only
 * its email.
 */
package com.ixvevio.classic.auth

data class AccountCreds(
    val email: String,
    val password: String,
    val imapHost: String,
    val imapPort: Int,
    val smtpHost: String,
    val smtpPort: Int,
    val tlsMode: String,
)
