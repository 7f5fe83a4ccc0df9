package com.ixvevio.classic.swipe

/**
 * An action a swipe can perform on a thread. [key] is the value persisted in
 * the swipe settings.
 *
 * [NONE] disables a side entirely; [MOVE] needs a destination folder supplied
 * by the caller. [DEFAULT_LEFT] / [DEFAULT_RIGHT] define the defaults used
 * when no binding has been stored.
 */
enum class SwipeAction(val key: String) {
    /** Move to the account's Archive folder. */
    ARCHIVE("archive"),

    /** Move to the account's Trash folder. */
    DELETE("delete"),

    /** Mark the thread as read. */
    MARK_READ("mark_read"),

    /** Mark the thread as unread. */
    MARK_UNREAD("mark_unread"),

    /** Move to a caller-supplied destination folder. */
    MOVE("move"),

    /** Move to the Snoozed folder supplied by the caller (never bound to a swipe). */
    SNOOZE("snooze"),
    /** Do nothing (swipe disabled for this side). */
    NONE("none");

    companion object {
        /** Defaults: swipe-right archives, swipe-left deletes. */
        val DEFAULT_RIGHT = ARCHIVE
        val DEFAULT_LEFT = DELETE

        fun fromKey(key: String?): SwipeAction? = entries.firstOrNull { it.key == key }
    }
}
