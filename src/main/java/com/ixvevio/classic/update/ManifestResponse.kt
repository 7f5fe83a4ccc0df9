package com.ixvevio.classic.update

/**
 * What came back when the update manifest URL was fetched. [UpdateCheck.decide]
 * turns it into an [UpdateResult] without touching the network.
 */
sealed interface ManifestResponse {
    /** A 2xx carrying the manifest JSON. */
    data class Ok(val body: String) : ManifestResponse

    /** A non-2xx status (404/410 are the "no update published" case). */
    data class Status(val code: Int) : ManifestResponse

    /** Network/IO failure. */
    data class Unreachable(val reason: String) : ManifestResponse
}
