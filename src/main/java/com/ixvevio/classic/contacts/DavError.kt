/*
 * An exception that carries the HTTP status the contacts server answered with.
 */
package com.ixvevio.classic.contacts

class DavError(val status: Int) : Exception("The contacts server answered HTTP $status.")
