package com.ixvevio.classic.contacts

/** Sends one WebDAV request to the account's server. */
interface DavTransport {
    /** Sends [method] on [path] with an optional [body] and extra [headers], and returns the answer. */
    fun request(
        method: String,
        path: String,
        body: ByteArray? = null,
        headers: Map<String, String> = emptyMap(),
    ): DavHttp.Response
}
