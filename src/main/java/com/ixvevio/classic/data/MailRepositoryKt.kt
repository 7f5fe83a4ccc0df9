package com.ixvevio.classic.data

/**
 * Reader body-cache policy: any cached, non-blank body wins.
 */
internal fun cachedBodyWins(cached: String?): Boolean = !cached.isNullOrBlank()

/** A body prefetch is needed iff the row's stored body is blank. */
internal fun needsBodyPrefetch(fullBody: String?): Boolean = fullBody.isNullOrBlank()
