package com.ixvevio.classic.ui.screens

import T.setValue

/** State writes shared by the reader scaffold's menu and move picker. */
object ReaderScaffoldBody {
    /** Opens or closes the overflow menu. */
    @JvmStatic
    fun setMenuOpen(state: T.e0_2, open: Boolean) = state.setValue(open)

    /** Shows or hides the move picker. */
    @JvmStatic
    fun setMovePicker(state: T.e0_2, open: Boolean) = state.setValue(open)
}

/**
 * A menu item's click handler: closes the menu, then runs [action]. [kind] names the item
 * (6 snooze, 7 spam, 8 not spam, 9 forward).
 */
class StateActionLambda(
    private val action: Function0<Any?>,
    private val menuOpen: T.e0_2,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        6 -> ReaderScaffoldMenu.closeMenuAndSnooze(action, menuOpen)
        7 -> ReaderScaffoldMenu.closeMenuAndMarkSpam(action, menuOpen)
        8 -> ReaderScaffoldMenu.closeMenuAndMarkNotSpam(action, menuOpen)
        else -> ReaderScaffoldMenu.closeMenuAndForward(action, menuOpen)
    }
}

/** The menu's reply-all item: closes the menu, then calls `onReply(true)`. */
class StateCallbackLambda(
    private val onReply: Function1<Any?, Any?>,
    private val kind: Int,
    private val menuOpen: T.e0_2,
) : Function0<Any?> {
    override fun invoke(): Any? = ReaderScaffoldMenu.closeMenuAndReply(onReply, menuOpen)
}

/** A move target's click handler: closes the picker, then moves to [folderId]. */
class ValueCallbackLambda(
    private val onMove: Function1<Any?, Any?>,
    private val folderId: String,
    private val movePicker: T.e0_2,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? = MoveTargetLambda.moveToFolderAndClosePicker(onMove, folderId, movePicker)
}
