/*
 * Network callback that writes online status into a Compose state, setting true whenever a network
 * becomes available.
 */
package com.ixvevio.classic.ui.screens

@Suppress("unused")
class OnlineNetworkCallback(
    private val state: androidx.compose.runtime.MutableState<Boolean>,
    private val cm: android.net.ConnectivityManager,
) : android.net.ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: android.net.Network) { state.value = true }
    /**
     * Losing one network asks currentlyOnline instead of writing false, since another network may
     * still be up.
     */
    override fun onLost(network: android.net.Network) { state.value = currentlyOnline(cm) }
}
