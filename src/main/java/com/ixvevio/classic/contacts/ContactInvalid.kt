package com.ixvevio.classic.contacts

/** A contact that cannot be used; the message tells why. */
class ContactInvalid internal constructor(message: String) : Exception(message)
