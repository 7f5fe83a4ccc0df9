package com.ixvevio.classic.swipe

/**
 * Pure planner for swipe actions. It computes what would happen to a thread —
 * the move and/or read-state change it implies — from plain inputs (ids,
 * folders, flags) and the target folders handed in by the caller. [undo]
 * produces the reverse effect.
 */
object SwipePlanner {

    /**
     * Plan [action] for a thread. [fromFolder]/[seen] describe the thread's
     * current place and read state; [archiveFolder]/[trashFolder]/[moveFolder]
     * are the target paths supplied by the caller (null when not defined).
     * Returns null for [SwipeAction.NONE].
     *
     * A folder-targeting action with a null/blank target, or a target equal to
     * the current folder, plans nothing (returns null).
     */
    fun plan(
        uid: String,
        action: SwipeAction,
        fromFolder: String,
        seen: Boolean,
        archiveFolder: String? = null,
        trashFolder: String? = null,
        moveFolder: String? = null,
    ): SwipeEffect? = when (action) {
        SwipeAction.NONE -> null
        SwipeAction.ARCHIVE -> folder(uid, action, fromFolder, archiveFolder, seen)
        SwipeAction.DELETE -> folder(uid, action, fromFolder, trashFolder, seen)
        SwipeAction.MOVE -> folder(uid, action, fromFolder, moveFolder, seen)
        SwipeAction.SNOOZE -> folder(uid, action, fromFolder, moveFolder, seen)
        SwipeAction.MARK_READ -> SwipeEffect(
            uid = uid,
            action = action,
            fromFolder = fromFolder,
            toFolder = null,
            fromSeen = seen,
            toSeen = true,
        )
        SwipeAction.MARK_UNREAD -> SwipeEffect(
            uid = uid,
            action = action,
            fromFolder = fromFolder,
            toFolder = null,
            fromSeen = seen,
            toSeen = false,
        )
    }

    /** An effect can be undone unless it is itself an undo. */
    fun isUndoable(effect: SwipeEffect): Boolean =
        !effect.undone

    /**
     * Which [SwipeServerOp] applying [effect] requires: a folder-changing
     * effect needs [SwipeServerOp.COPY_DELETE], a read-state change needs
     * [SwipeServerOp.STORE_SEEN], and an effect that changes nothing needs
     * [SwipeServerOp.NONE].
     */
    fun serverOp(effect: SwipeEffect): SwipeServerOp = when {
        effect.changesFolder -> SwipeServerOp.COPY_DELETE
        effect.changesSeen -> SwipeServerOp.STORE_SEEN
        else -> SwipeServerOp.NONE
    }

    /**
     * The reverse of [effect]: moves from the destination folder back to the
     * original one (addressed by the destination uid when known) and restores
     * the original read state. The result is marked [SwipeEffect.undone].
     */
    fun undo(effect: SwipeEffect): SwipeEffect = SwipeEffect(
        uid = effect.destUid ?: effect.uid,
        action = effect.action,
        fromFolder = effect.toFolder ?: effect.fromFolder,
        toFolder = effect.fromFolder,
        fromSeen = effect.toSeen ?: effect.fromSeen,
        toSeen = effect.fromSeen,
        destUid = effect.destUid,
        undone = true,
    )

    /** A folder-targeting swipe: null when there is no usable target. */
    private fun folder(
        uid: String,
        action: SwipeAction,
        fromFolder: String,
        targetFolder: String?,
        fromSeen: Boolean,
    ): SwipeEffect? {
        if (targetFolder.isNullOrBlank()) return null
        // Already in the target folder: nothing to move.
        if (targetFolder.equals(fromFolder, ignoreCase = true)) return null
        return SwipeEffect(
            uid = uid,
            action = action,
            fromFolder = fromFolder,
            toFolder = targetFolder,
            fromSeen = fromSeen,
            toSeen = null, // a plain move doesn't touch read state
        )
    }
}
