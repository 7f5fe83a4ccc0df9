/*
 * Holds the IMAP and SMTP endpoints; its defaults serve as the canonical fallback result.
 */
package com.ixvevio.classic.autodetect

data class ServerConfig(
    val host: String = "mail.example",
    val imapPort: Int = 993,
    val imapSsl: Boolean = true,
    val smtpHost: String = "mail.example",
    val smtpPort: Int = 587,
    val smtpStartTls: Boolean = true,
    val smtpSslPort: Int = 465,
)
