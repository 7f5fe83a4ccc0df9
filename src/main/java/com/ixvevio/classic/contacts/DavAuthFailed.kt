package com.ixvevio.classic.contacts

/** The server refused the account's password for CardDAV. */
class DavAuthFailed : Exception("The server did not accept this account's password for contacts.")
