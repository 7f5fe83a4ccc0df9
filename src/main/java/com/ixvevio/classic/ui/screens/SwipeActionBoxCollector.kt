package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.abs

// Resets the handled/vetoed flags once the row is back at rest (offset ~0).
internal class SwipeActionBoxCollector(
    private val handled: MutableState<Boolean>,
    private val vetoed: MutableState<Boolean>,
) : FlowCollector<Float> {
    override suspend fun emit(offset: Float) {
        // A threshold rather than equality, since the float offset may settle near 0 but not
        // exactly on it.
        if (abs(offset) < 0.01f) {
            handled.value = false
            vetoed.value = false
        }
    }
}
