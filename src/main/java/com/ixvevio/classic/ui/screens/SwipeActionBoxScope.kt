package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.State
import P.b
import P.k_3
import P.x3_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

internal suspend fun observeSwipeOffset(
    swipeState: x3_2,
    handled: MutableState<Boolean>,
    vetoed: MutableState<Boolean>,
) {
    // Emits again each time the snapshot state read inside swipeOffset changes.
    snapshotFlow { swipeOffset(swipeState) }
        .collect(SwipeActionBoxCollector(handled, vetoed))
}

/**
 * Throws if the field is not an State or its value is not a Number.
 */
private fun swipeOffset(swipeState: x3_2): Float =
    ((swipeState.b.k_3 as State<*>).value as Number).toFloat()
