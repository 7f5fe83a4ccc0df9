package com.ixvevio.classic.mail

/**
 * Holds a single client that is reused while the active account stays the same.
 * Switching to another account closes the cached client and creates a new one;
 * [reset] closes and forgets it.
 */
class ImapClientPool<T : Any>(
    private val factory: (String) -> T,
    private val closer: (T) -> Unit,
) {
    /**
     * Both fields change together under the instance lock; email is null exactly when client is.
     */
    private var client: T? = null
    private var email: String? = null

    /**
     * The cached client for [email], created via the factory when missing. A
     * different account closes the cached client first so a connection is never
     * leaked; errors while closing are ignored.
     */
    @Synchronized
    fun forAccount(email: String): T {
        client?.let { cached ->
            if (this.email == email) return cached
            client = null
            this.email = null
            runCatching { closer(cached) }
        }
        // The factory runs under the lock, so concurrent callers wait for connection setup.
        val created = factory(email)
        client = created
        this.email = email
        return created
    }

    /** The cached client if any, without creating one. */
    @Synchronized
    fun peek(): T? = client

    /** Close and forget the cached client. */
    @Synchronized
    fun reset() {
        val current = client ?: return
        // Fields are cleared before closing, so a throwing closer still leaves the pool empty.
        client = null
        email = null
        runCatching { closer(current) }
    }
}
