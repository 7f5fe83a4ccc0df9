package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

// Consumes taps on the overlay with a no-op handler.
internal suspend fun slideOverlayScope(scope: PointerInputScope) {
    // Handling taps here keeps them from reaching the content beneath the overlay.
    scope.detectTapGestures(onTap = ::invokeSuspendUnit)
}

/**
 * Empty: the tap needs no action.
 */
private fun invokeSuspendUnit(offset: Offset) {
}
