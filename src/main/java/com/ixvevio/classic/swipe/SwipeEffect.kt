package com.ixvevio.classic.swipe

/**
 * A computed result of a single [SwipeAction] applied to one thread: the move
 * it implies (source folder → target folder) and the read/unread change it
 * implies (whether the thread becomes seen). Pure data.
 *
 * [undone] marks the effect as an undo: an undo of a move is the move back to
 * the original folder; an undo of a read-state change restores the prior flag.
 * [SwipePlanner] produces both the effect and its undo.
 */
data class SwipeEffect(
    val uid: String,
    val action: SwipeAction,
    /** Folder the thread lives in now. */
    val fromFolder: String,
    /** Destination folder for a move; null when the action leaves the folder alone. */
    val toFolder: String?,
    /** Read state now (true = seen). */
    val fromSeen: Boolean,
    /** Read state after the action; null when the action doesn't change read state. */
    val toSeen: Boolean?,
    /**
     * Destination-folder uid carried into an undo; the undo uses it in place
     * of [uid] when present.
     */
    val destUid: String? = null,
    /** True iff this effect is the undo of a prior swipe. */
    val undone: Boolean = false,
) {
    /** Does the swipe move the thread to a different folder? */
    val changesFolder: Boolean
        get() = toFolder != null &&
            !toFolder.equals(fromFolder, ignoreCase = true)

    /** Does the swipe change read state? */
    val changesSeen: Boolean
        get() = toSeen != null && toSeen != fromSeen
}
