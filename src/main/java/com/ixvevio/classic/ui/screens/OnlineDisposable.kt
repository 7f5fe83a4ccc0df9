/*
 * Compose effect result that unregisters a network callback from ConnectivityManager when
 * disposed.
 */
package com.ixvevio.classic.ui.screens

@Suppress("unused")
class OnlineDisposable(
    private val cm: android.net.ConnectivityManager,
    private val cb: OnlineNetworkCallback,
) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        // runCatching absorbs any exception the unregister call throws, so dispose never crashes.
        runCatching { cm.unregisterNetworkCallback(cb) }
    }
}
