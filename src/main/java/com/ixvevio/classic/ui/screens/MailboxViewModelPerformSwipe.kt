package com.ixvevio.classic.ui.screens

import android.util.Log

import com.ixvevio.classic.swipe.SwipeEffect

import java.util.concurrent.CancellationException

/** Optimistic swipe with undo: the local change is applied and the card hidden
 *  right away, then the server action runs. If the server action fails, the
 *  local change is reverted and the card shown again. */
private suspend fun performSwipe(vm: MailboxViewModel, effect: SwipeEffect) {
    // Snapshot the cached row before hiding — a failed server action restores from it.
    val captured = if (effect.changesFolder) vm.repo.cachedMessage(effect.fromFolder, effect.uid) else null
    try {
        vm.applySwipeLocal(effect)
    } catch (e: Exception) {
        Log.w(TAG_SWIPE, "${effect.action} ${effect.fromFolder}/${effect.uid} local failed: ${e.message}")
        // No undo is recorded; the hidden card comes back.
        vm.unhide(effect)
        vm._swipeEvent.value = MailboxViewModel.SwipeEvent(effect, success = false)
        return
    }
    val undo = MailboxViewModel.AppliedSwipe(effect, captured, null)
    // Set before the server call so an undo tapped while it runs finds this swipe.
    vm.pendingUndo = undo
    // Confirm + offer undo immediately — the mutation is local and undoable.
    Log.w(TAG_SWIPE, "emitting swipeEvent: success=true effect=${undo.effect}")
    vm._swipeEvent.value = MailboxViewModel.SwipeEvent(undo.effect, success = true)

    try {
        // Keep the server UID the action returns with the pending undo.
        val serverUid = vm.applySwipeServer(effect, null)
        vm.pendingUndo = undo.copy(destUid = serverUid)
        return
    } catch (ce: CancellationException) {
        return
    } catch (e: Exception) {
        Log.w(TAG_SWIPE, "${effect.action} ${effect.fromFolder}/${effect.uid} server failed: ${e.message}")
        // Revert only while this swipe is still the pending one and not undone.
        val current = vm.pendingUndo
        // Another swipe or an undo owns the state now, so the card and events are left to it.
        if (current == null || current.effect.undone || current.effect != undo.effect) return
        vm.pendingUndo = null
        try {
            vm.revertSwipeLocal(undo.effect, captured)
        } catch (r: Exception) {
            Log.w(TAG_SWIPE, "revert ${undo.effect.action} failed: ${r.message}")
        }
    }
    // Reached only after a server failure; the card is shown even if the revert threw.
    vm.unhide(undo.effect)
    vm._swipeEvent.value = MailboxViewModel.SwipeEvent(undo.effect, success = false)
}
