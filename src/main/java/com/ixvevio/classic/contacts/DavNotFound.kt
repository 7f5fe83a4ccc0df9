package com.ixvevio.classic.contacts

/** The contact or book is not on the server. */
class DavNotFound : Exception("The contact is no longer on the server.")
