/*
 * Opens the drawer when it is not open and closes it otherwise, suspending for either call.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.toggleDrawer(drawerState:DrawerState){
    if(!drawerState.isOpen)
        drawerState.open()
    else run {
        drawerState.close()
    }
}
