package com.ixvevio.classic.swipe

/**
 * Which server op [SwipePlanner.serverOp] routes a [SwipeEffect] to: a
 * folder-changing swipe maps to [COPY_DELETE], a pure read-state swipe to
 * [STORE_SEEN], and an effect that changes nothing to [NONE].
 */
enum class SwipeServerOp {
    /** Nothing changes — dispatch no server call. */
    NONE,

    /** Move the message to another folder. */
    COPY_DELETE,

    /** Set or clear the seen flag. */
    STORE_SEEN,
}
