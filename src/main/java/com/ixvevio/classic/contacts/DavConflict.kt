package com.ixvevio.classic.contacts

/** A write rejected because the contact changed on the server. */
class DavConflict : Exception("The contact changed somewhere else. Refresh and try again.")
