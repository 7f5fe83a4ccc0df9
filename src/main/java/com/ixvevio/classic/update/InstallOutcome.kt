package com.ixvevio.classic.update

/**
 * The outcome of starting an update install.
 */
enum class InstallOutcome {
    /**
     * Five distinct results; a when expression over them must cover every one.
     */
    STARTED,
    NEEDS_PERMISSION,
    NOTHING_PENDING,
    FILE_INVALID,
    FAILED,
}
