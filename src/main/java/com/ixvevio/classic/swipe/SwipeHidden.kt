package com.ixvevio.classic.swipe

/**
 * Pure optimistic-hide bookkeeping for swipe actions: a folder-changing swipe
 * hides the thread from the list, and an undo unhides it. The hidden set holds
 * `"folder\u0000uid"` keys for the source folder of each hidden thread.
 *
 * Generic over the row type.
 */
object SwipeHidden {
    /** Stable key for (folder, uid) — NUL separated. */
    fun key(folder: String, uid: String): String = "$folder\u0000$uid"

    /**
     * Drop hidden rows from a list. Returns [items] unchanged when nothing is
     * hidden; otherwise filters out every row whose (folder, uid) key is hidden.
     */
    fun <T> visible(
        items: List<T>,
        hidden: Set<String>,
        folderOf: (T) -> String,
        uidOf: (T) -> String,
    ): List<T> {
        if (hidden.isEmpty()) return items
        return items.filterNot { item -> key(folderOf(item), uidOf(item)) in hidden }
    }

    /** Add [effect]'s source-folder key to the hidden set, if it changes folder. */
    fun hide(current: Set<String>, effect: SwipeEffect): Set<String> =
        if (effect.changesFolder) current + key(effect.fromFolder, effect.uid) else current

    /** Remove [effect]'s source-folder key from the hidden set, if it changes folder. */
    fun unhide(current: Set<String>, effect: SwipeEffect): Set<String> =
        if (effect.changesFolder) current - key(effect.fromFolder, effect.uid) else current
}
