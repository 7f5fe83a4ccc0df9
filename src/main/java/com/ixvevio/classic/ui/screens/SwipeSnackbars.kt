package com.ixvevio.classic.ui.screens

import android.content.Context
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import com.ixvevio.classic.R
import com.ixvevio.classic.swipe.SwipeAction
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Shows [message] on [host] with no built-in timeout and dismisses it after
 * [durationMs]; a timeout counts as [SnackbarResult.Dismissed].
 */
internal suspend fun showTimed(
    host: SnackbarHostState,
    message: String,
    actionLabel: String?,
    durationMs: Long,
): SnackbarResult =
    withTimeoutOrNull(durationMs) {
        host.showSnackbar(message, actionLabel, duration = SnackbarDuration.Indefinite)
    } ?: SnackbarResult.Dismissed

/** The snackbar text for [action] done on a conversation. */
internal fun actionLabel(action: SwipeAction, ctx: Context): String =
    ctx.getString(
        when (action) {
            SwipeAction.ARCHIVE -> R.string.swipe_archived
            SwipeAction.DELETE -> R.string.swipe_deleted
            SwipeAction.MARK_READ -> R.string.swipe_marked_read
            SwipeAction.MARK_UNREAD -> R.string.swipe_marked_unread
            SwipeAction.MOVE, SwipeAction.SNOOZE -> R.string.swipe_moved
            SwipeAction.NONE -> R.string.swipe_failed
        },
    )

/** The snackbar text for a swipe event: the action's label, or the failure text. */
internal fun swipeLabel(ev: MailboxViewModel.SwipeEvent, ctx: Context): String =
    if (ev.success) actionLabel(ev.effect.action, ctx) else ctx.getString(R.string.swipe_failed)

/** The snackbar's Undo action label. */
internal fun swipeActionUndoLabel(ctx: Context): String = ctx.getString(R.string.swipe_undo)
