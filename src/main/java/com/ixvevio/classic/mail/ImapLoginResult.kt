/*
 * Outcome of a login check; message carries the failure reason.
 */
package com.ixvevio.classic.mail

data class ImapLoginResult(val success: Boolean, val message: String?)
