package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Removes [observer] from the owner's lifecycle when the effect leaves
 * composition.
 */
class LifecycleDisposer(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // Without this the observer stays registered after leaving composition and keeps receiving
        // lifecycle events.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
