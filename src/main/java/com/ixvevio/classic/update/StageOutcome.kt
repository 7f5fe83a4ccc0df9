package com.ixvevio.classic.update

/**
 * Which outcome staging an update reached.
 */
enum class StageOutcome {
    STAGED,
    UP_TO_DATE,
    /**
     * VERIFY_FAILED and CHECK_FAILED are separate values, so these two failures stay
     * distinguishable.
     */
    VERIFY_FAILED,
    CHECK_FAILED,
    /** No update URL configured. */
    DISABLED,
}
