package com.ixvevio.classic.contacts

/** The account's server offers no contacts. */
class DavUnsupported : Exception("Contacts are not available for this account.")
